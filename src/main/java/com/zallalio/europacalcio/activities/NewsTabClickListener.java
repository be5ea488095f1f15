/*
 * Click handler that moves the news activity's pager to page 1, the news page.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

class NewsTabClickListener implements View.OnClickListener {

    final NewsActivity activity;

    NewsTabClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.showPage(1);
    }

}
