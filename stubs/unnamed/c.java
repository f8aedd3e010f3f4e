// Stand-in for the AdMob SDK's ad request.
package unnamed;

public class c {
}
