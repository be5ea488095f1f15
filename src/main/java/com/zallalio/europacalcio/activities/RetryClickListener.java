/*
 * Retry button handler for the news detail screen: it resets the retry counter, shows the spinner
 * and asks for the article with the activity's newsId again.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final SingleNewsActivity activity;

    RetryClickListener(SingleNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.retryCount = 0;
        activity.showLoading(true);
        activity.apiClient.fetchViewNews(activity.newsId);
    }

}
