// Stand-in for MobileCore's offer-wall confirmation listener.
package com.ironsource.mobilcore;

public interface ConfirmationResponse {
	enum TYPE { AGREED, DECLINE, BACK }

	void onConfirmation(TYPE type);
}
