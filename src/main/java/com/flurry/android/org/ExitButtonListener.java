/*
 * Handles the exit dialog's Exit button by marking exit requested, showing an ad, then finishing
 * the activity later.
 */
package com.flurry.android.org;

import android.content.DialogInterface;
import android.os.Handler;

import java.util.Random;

final class ExitButtonListener implements DialogInterface.OnClickListener {
	final AdHostActivity activity;
	
	ExitButtonListener(AdHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AdHostActivity.exitRequested = true;
		// 0 or 1: loads ads or opens the offer wall, each about half the time.
		int showStartApp = new Random().nextInt(2);
		if(showStartApp == 0){
			AdHostActivity.loadAndShowAds();
		}else{
			AdHostActivity.openOfferWall();
		}


		// delay three seconds for ad showing
		new Handler().postDelayed(new ExitFinishTask(this), 3000);
	}
}
