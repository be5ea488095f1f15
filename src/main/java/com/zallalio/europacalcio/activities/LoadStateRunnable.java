/*
 * Posted from BaseActivity.onCreate; runs the activity's initialize with the bundle that was saved
 * at creation.
 */
package com.zallalio.europacalcio.activities;

class LoadStateRunnable implements Runnable {

    final BaseActivity activity;

    LoadStateRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initialize(activity.savedState);
    }

}
