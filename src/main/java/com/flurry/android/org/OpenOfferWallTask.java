/*
 * Opens the offer wall when run, as a delayed Handler task.
 */
package com.flurry.android.org;

final class OpenOfferWallTask implements Runnable {
	OpenOfferWallTask(){
	}

	@Override
	public void run() {
		AdHostActivity.openOfferWall();
	}
}
