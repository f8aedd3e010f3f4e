// Stand-in for the MobileCore SDK: no offer-wall network can be had here, so showing the offer
// wall only logs that it would be shown.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public class MobileCore {
	public enum LOG_TYPE { PRODUCTION }

	/**
	 * Empty here; MobileCore's real init starts its SDK.
	 */
	public static void init(Activity activity, String devHash, LOG_TYPE logType) {
	}

	public static void showOfferWall(Activity activity, ConfirmationResponse response) {
		Log.i("MobileCore", "offer wall shown, confirmation listener: " + (response != null));
	}
}
