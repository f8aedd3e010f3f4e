/*
 * Receives the offer wall's confirmation result after an exit request; each of the three outcomes
 * is ignored.
 */
package com.flurry.android.org;

import com.ironsource.mobilcore.ConfirmationResponse;

final class OfferConfirmListener implements ConfirmationResponse {
	@Override
	public void onConfirmation(TYPE confirmation) {
		if(TYPE.DECLINE.equals(confirmation)){
			// user cancelled
		} else if(TYPE.BACK.equals(confirmation)){
			// user cancelled
		} else if(TYPE.AGREED.equals(confirmation)){
		}
	}
}
