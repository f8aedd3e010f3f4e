// Stand-in for the StartApp SDK's ad: with no ad network, every load answers "no ad".
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class StartAppAd extends Ad {
	public StartAppAd(Context context) {
	}

	/** Answers "no ad" on the main looper. */
	public void load(final AdEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFailedToReceiveAd(StartAppAd.this);
			}
		});
	}

	public void show() {
		Log.i("StartApp", "ad shown");
	}

	public void doHome() {
	}
}
