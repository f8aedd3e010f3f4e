package com.flurry.android.org;

import android.content.DialogInterface;

/**
 * Cancel closes only the dialog. The game continues.
 */
final class CancelButtonListener implements DialogInterface.OnClickListener {
	final AdHostActivity outer;
	
	CancelButtonListener(AdHostActivity oc) {
		outer = oc;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
