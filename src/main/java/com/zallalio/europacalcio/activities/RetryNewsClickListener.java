/*
 * Retries loading the single news item whose id is in NewsActivity.newsId, first resetting the
 * retry counter and showing the loading indicator.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

class RetryNewsClickListener implements View.OnClickListener {
	final NewsActivity activity;

	RetryNewsClickListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.retryCount = 0;
		activity.showLoading(true);
		activity.apiClient.fetchViewNews(NewsActivity.newsId);
	}
}
