package com.flurry.android.org;

/**
 * Type of AdHostActivity.adIdUpdater, a field that nothing sets; the ids are updated by
 * AdHostActivity.updateAdIds.
 */
public class AdIdUpdater {
}
