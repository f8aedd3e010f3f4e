// Stand-in for the AdMob SDK's Ad: no ad network can be had here.
package com.google.ads;

public interface Ad {
}
