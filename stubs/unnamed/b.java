// Stand-in for the AdMob SDK's ad listener.
package unnamed;

import com.google.ads.Ad;

public interface b {
	/** The ad was received. */
	void a(Ad ad);

	/** There is no ad. */
	void a();
}
