/*
 * Posted task that finishes the given activity when it runs; showMessageAndFinish uses it to close
 * the screen after a delay.
 */
package com.zallalio.europacalcio.activities;

class FinishRunnable implements Runnable {

    final BaseActivity activity;

    FinishRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
