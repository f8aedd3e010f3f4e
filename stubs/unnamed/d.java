// Stand-in for the AdMob SDK's ad size; b is the banner size.
package unnamed;

public class d {
	public static final d b = new d();
}
