// Stand-in for the StartApp SDK's Ad: no ad network can be had here.
package com.startapp.android.publish;

public class Ad {
}
