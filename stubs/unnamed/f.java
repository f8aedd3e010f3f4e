// Stand-in for the AdMob SDK's interstitial: with no ad network, every load answers "no ad".
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.Ad;

public class f implements Ad {
	private final String adUnitId;
	private b listener;

	public f(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Answers "no ad" on the main looper, to the listener set by then. */
	public void loadAd(c request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.a();
				}
			}
		});
	}

	public void setAdListener(b listener) {
		this.listener = listener;
	}

	/** Shows the interstitial. */
	public void a() {
		Log.i("AdMob", "interstitial shown: " + adUnitId);
	}
}
