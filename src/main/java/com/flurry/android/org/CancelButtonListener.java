/*
 * Dismisses the exit dialog when its Cancel button is pressed; the held activity is not used.
 */
package com.flurry.android.org;

import android.content.DialogInterface;

final class CancelButtonListener implements DialogInterface.OnClickListener {
	final AdHostActivity activity;
	
	CancelButtonListener(AdHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
