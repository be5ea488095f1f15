package com.zallalio.europacalcio.activities;

import android.view.View;

import com.zallalio.utils.FormatUtils;
import com.zallalio.utils.SettingsStore;

/**
 * Removes a custom section from the stored comma-separated list, but only while its zone still
 * holds items.
 */
class TagRemoveListener implements View.OnClickListener {
	final DeleteSectionLongClickListener holder;

	TagRemoveListener(DeleteSectionLongClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (holder.activity.removeItemsOfZone(holder.position) > 0) {
			holder.activity.pagerAdapter.getPage(0).update(true);

			String oldSections = SettingsStore.getSection(BaseActivity
					.getCurrentActivity());
			if (!FormatUtils.isEmpty(oldSections)) {
				// Only the whole entry goes, with one comma, so removing "B" from "A,B,C" leaves
				// "A,C" and from "B,A B" leaves "A B".
				String newSections = ("," + oldSections + ",").replace(","
						+ holder.sectionName + ",", ",").replaceAll("^,|,$", "");
				SettingsStore.setSection(BaseActivity.getCurrentActivity(),
						newSections);
			}
		}
	}
}
