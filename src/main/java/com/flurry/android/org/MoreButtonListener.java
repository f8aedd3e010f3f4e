/*
 * Opens the offer wall screen when the exit dialog's More button is clicked; exitRequested stays
 * unchanged.
 */
package com.flurry.android.org;

import android.content.DialogInterface;

final class MoreButtonListener implements DialogInterface.OnClickListener {
	final AdHostActivity activity;

	MoreButtonListener(AdHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AdHostActivity.openOfferWall();
	}
}
