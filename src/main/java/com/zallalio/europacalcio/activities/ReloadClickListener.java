/*
 * Reloads the menu's current query at the activity's pageToLoad, after resetting retries, showing
 * the loading indicator and setting the loading flag.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final NewsActivity activity;

	ReloadClickListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.retryCount = 0;
		activity.showLoading(true);
		activity.loading = true;

		// Custom queries use fetchCustomNews and others use fetchNews, both with the same query id
		// and page.
		if (NewsActivity.menu.getQuery().isCustom()) {
			activity.apiClient.fetchCustomNews(
					NewsActivity.menu.getQuery().getId(), activity.pageToLoad);
		} else {
			activity.apiClient.fetchNews(
					NewsActivity.menu.getQuery().getId(),
					activity.pageToLoad);
		}
	}
}
