package com.zallalio.europacalcio.activities;

import android.widget.AbsListView;

class NewsScrollListener implements AbsListView.OnScrollListener {

    final NewsActivity activity;

    NewsScrollListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        // Index of the last row; lists with 0 or 1 rows never trigger anything.
        final int maxScroll = totalItemCount - 1;
        if (maxScroll > 0) {
            if (activity.loading && maxScroll > activity.newsIndex) {
                activity.newsIndex = maxScroll;
            }
            // Loads more when the bottom visible row is the one before last or the last: 20 rows,
            // first 12 and 7 visible give 19, first 13 and 7 visible give 20.
            if (!activity.loading && firstVisibleItem + visibleItemCount >= maxScroll) {
                activity.loadRequest(NewsActivity.menu.getQuery(), true);
            }
        }
    }

}
