/*
 * Handles the confirm button of the add-tag dialog. It turns the typed text into an upper-case tag
 * and ignores the click if the result is too short. If the menu already has a starred row with
 * that name, it loads that tag's news. Otherwise it appends the tag to the stored comma-separated
 * section list and adds a new menu row.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

import com.zallalio.europacalcio.list.ListItem;
import com.zallalio.europacalcio.model.NewsRequest;
import com.zallalio.utils.FormatUtils;
import com.zallalio.utils.MessageDialog;
import com.zallalio.utils.SettingsStore;

import java.util.Locale;

class AddTagClickListener implements View.OnClickListener {
	final NewsActivity activity;
	final MessageDialog dialog;

	AddTagClickListener(NewsActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String oldSections = SettingsStore.getSection(BaseActivity
				.getCurrentActivity());

		String newItem = dialog.getEditText().getText().toString().trim()
				.toUpperCase(Locale.US);
		// Only letters and spaces survive, so " Inter-2 " becomes "INTER-2" and then "INTER"; the
		// length test below sees this stripped form.
		newItem = newItem.replaceAll("[^a-zA-Z ]", "");
		ListItem oldItem = activity.findMenuItem(newItem + " *");

		if (!FormatUtils.isEmpty(newItem) && newItem.length() > 2) {
			dialog.dismiss();

			// -1 is ListItem's default id, so any other id means a row titled "<tag> *" is already
			// in the menu.
			if (oldItem.getId() != -1) {
				activity.loadRequest(new NewsRequest(newItem, true, true), false);
			} else {
				// The tag is appended after a comma, so "MILAN" plus "INTER" is stored as
				// "MILAN,INTER", and an empty store becomes just "INTER".
				String newSections = (FormatUtils.isEmpty(oldSections) ? ""
						: oldSections + ",") + newItem;
				SettingsStore.setSection(BaseActivity.getCurrentActivity(),
						newSections);
				// The row goes in at index sectionCount, and the count is then raised so the next
				// added tag lands after it.
				activity.addSectionItem(activity.sectionCount, newItem, true);
				activity.sectionCount++;
			}
		}
	}
}
