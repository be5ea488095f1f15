/*
 * Switches the news activity to its page at index 2 when the view is clicked.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

class ShowThirdTabListener implements View.OnClickListener {
	final NewsActivity activity;

	ShowThirdTabListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPage(2);
	}
}
