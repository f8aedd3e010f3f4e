package com.flurry.android.org;

/**
 * Finishes the activity held in AdHostActivity.activity, once the exit delay has passed.
 */
final class ExitFinishTask implements Runnable {
	final ExitButtonListener outer;
	
	ExitFinishTask(ExitButtonListener oc) {
		outer = oc;
	}

	@Override public void run() {
		AdHostActivity.activity.finish();
	}
	
}
