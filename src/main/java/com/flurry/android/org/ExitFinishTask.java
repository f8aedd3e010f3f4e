/*
 * Finishes the activity held in AdHostActivity.activity; the stored listener is not used.
 */
package com.flurry.android.org;

final class ExitFinishTask implements Runnable {
	final ExitButtonListener listener;
	
	ExitFinishTask(ExitButtonListener listener) {
		this.listener = listener;
	}

	@Override public void run() {
		AdHostActivity.activity.finish();
	}
	
}
