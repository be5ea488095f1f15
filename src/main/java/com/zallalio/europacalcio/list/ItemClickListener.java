/*
 * Row click handler: it marks the item's title as selected in the adapter, then runs the item's
 * own click listener if it has one.
 */
package com.zallalio.europacalcio.list;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final ItemAdapter adapter;
	final ListItem item;
	ItemClickListener(ItemAdapter adapter, ListItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		// Selection comes first, so the highlight updates even when the item has no listener.
		adapter.selectTitle(item.getTitle());
		if (item.getClickListener() != null) {
			item.getClickListener().onClick(v);
		}
	}
}
