/*
 * Refresh callback: it removes the cached news for the current section's id from saveBean, then
 * reloads the current query, and it still calls loadRequest when the query is null.
 */
package com.zallalio.europacalcio.activities;

import com.zallalio.utils.OnRefreshListener;

class SectionRefreshCallback implements OnRefreshListener {

    final NewsActivity activity;

    SectionRefreshCallback(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NewsActivity.menu.getQuery() != null) {
            NewsActivity.saveBean.getNewsBySection().remove(NewsActivity.menu.getQuery().getId());
        }
        activity.loadRequest(NewsActivity.menu.getQuery(), false);
    }

}
