/*
 * Builds a NewsRequest with an empty id and the flags false and true, then passes it to the
 * activity's loadRequest with false.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

import com.zallalio.europacalcio.model.NewsRequest;

class ShowAllClickListener implements View.OnClickListener {
	final NewsActivity activity;

	ShowAllClickListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadRequest(new NewsRequest("", false, true), false);
	}
}
