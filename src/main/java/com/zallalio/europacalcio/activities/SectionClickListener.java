/*
 * Opens the news of one section: each click builds a new request from the section it was created
 * with and passes it to the activity.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

import com.zallalio.europacalcio.model.NewsRequest;
import com.zallalio.europacalcio.model.Section;

class SectionClickListener implements View.OnClickListener {
	final Section section;
	final NewsActivity activity;

	SectionClickListener(NewsActivity activity, Section section) {
		this.activity = activity;
		this.section = section;
	}

	@Override
	public void onClick(View v) {
		// The third flag is true only for sections in zone 0, and the second is false here.
		activity.loadRequest(new NewsRequest(section.getId(), false, section
				.getZone() == 0), false);
	}
}
