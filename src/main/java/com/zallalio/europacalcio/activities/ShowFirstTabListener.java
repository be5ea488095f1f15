/*
 * Switches the news activity to its page at index 0 when the view is clicked.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

class ShowFirstTabListener implements View.OnClickListener {
	final NewsActivity activity;

	ShowFirstTabListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPage(0);
	}
}
