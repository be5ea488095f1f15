/*
 * Resets the retry counter, shows the loading indicator and asks the API client to fetch the
 * sections again.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final NewsActivity activity;

	RefreshClickListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.retryCount = 0;
		activity.showLoading(true);
		activity.apiClient.fetchSections();
	}
}
