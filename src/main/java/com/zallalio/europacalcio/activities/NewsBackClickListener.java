/*
 * Click handler that sends a back-button tap to the news activity's own onBackPressed handling.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

class NewsBackClickListener implements View.OnClickListener {

    final NewsActivity activity;

    NewsBackClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.onBackPressed();
    }

}
