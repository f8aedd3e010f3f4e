// Stand-in for the AdMob SDK's banner: shows its ad unit id as text, so a screen shows which
// banner is placed. No ad is ever loaded.
package com.google.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.c;
import unnamed.d;

public class AdView extends TextView implements Ad {
	public AdView(Activity activity, d size, String adUnitId) {
		super(activity);
		setText(adUnitId);
	}

	public void loadAd(c request) {
	}

	/** Destroys the banner and takes it out of its parent. */
	public void a() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
