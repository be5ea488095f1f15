/*
 * Click handler that finishes the given news detail activity, whatever view was clicked.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final SingleNewsActivity activity;

    CloseClickListener(SingleNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }

}
