/*
 * Shows the zoom controls on a tap and restarts their auto-hide timer.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

class ShowZoomControlsClickListener implements View.OnClickListener {

    final SingleNewsActivity activity;

    ShowZoomControlsClickListener(SingleNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The pending hide task is removed first, so repeated taps keep the controls up until two
        // seconds after the last one.
        activity.zoomControls.removeCallbacks(activity.hideZoomTask);
        if (activity.zoomControls.getVisibility() != View.VISIBLE) {
            activity.zoomControls.show();
        }
        activity.zoomControls.postDelayed(activity.hideZoomTask, 2000L);
    }

}
