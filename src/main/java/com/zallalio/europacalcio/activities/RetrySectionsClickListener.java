/*
 * Retries fetching the section list. It first resets the retry counter and shows the loading
 * indicator, the same steps the refresh listener takes.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

class RetrySectionsClickListener implements View.OnClickListener {
	final NewsActivity activity;

	RetrySectionsClickListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.retryCount = 0;
		activity.showLoading(true);
		activity.apiClient.fetchSections();
	}
}
