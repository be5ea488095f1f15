/*
 * Posted task that hides the news screen's zoom controls if they are visible;
 * ShowZoomControlsClickListener schedules it two seconds after each tap.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

class HideZoomControlsTask implements Runnable {

    final SingleNewsActivity activity;

    HideZoomControlsTask(SingleNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.zoomControls.getVisibility() == View.VISIBLE) {
            activity.zoomControls.hide();
        }
    }
}
