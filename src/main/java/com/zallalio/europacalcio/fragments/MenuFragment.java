/*
 * Builds one of two side menu lists from the NewsActivity controller. The left list shows featured
 * items under a search header, and the right list shows the other items. The view is inflated once
 * and cached. On refresh, the current NewsRequest decides which side owns the selection. The
 * owning side highlights the matching title, scrolls it into view and shows a custom search term
 * in the box, while the other side clears its selection and search text.
 */
package com.zallalio.europacalcio.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zallalio.europacalcio.R;
import com.zallalio.europacalcio.activities.NewsActivity;
import com.zallalio.europacalcio.list.ItemAdapter;
import com.zallalio.europacalcio.model.NewsRequest;

public class MenuFragment extends BaseFragment {

	private ListView listView;
	private ItemAdapter adapter;
	/**
	 * Fixed at construction; picks the margins, the item source, whether the search header exists,
	 * and which requests this menu answers to.
	 */
	private boolean left;

	EditText searchBox;

	public MenuFragment(Context context, boolean left) {
		super(context);

		this.left = left;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		// Later calls return the cached view, so the left or right setup runs only once.
		if (view == null) {
			view = inflater.inflate(R.layout.menu_fragment, parent, false);

			listView = (ListView) view.findViewById(R.id.lvMenuItems);

			if (left) {
				view.findViewById(R.id.leftMargin).setVisibility(View.GONE);
				view.findViewById(R.id.rightMargin).setVisibility(
						View.VISIBLE);

				adapter = new ItemAdapter(context, R.layout.list_row_section,
						NewsActivity.getController().getFeaturedItems());

				View menuHeader = inflater.inflate(
						R.layout.list_row_section_header, listView, false);
				// The header takes list position 0, which shifts every item down by one; refresh
				// makes up for this when it computes row.
				listView.addHeaderView(menuHeader);

				searchBox = (EditText) menuHeader.findViewById(R.id.txtSearch);

				ImageButton searchButton = (ImageButton) menuHeader
						.findViewById(R.id.btSearch);

				searchBox.setOnEditorActionListener(new SearchEnterListener(this, searchButton));
				searchButton.setOnClickListener(new SearchButtonListener(this));
			} else {
				view.findViewById(R.id.leftMargin)
						.setVisibility(View.VISIBLE);
				view.findViewById(R.id.rightMargin).setVisibility(
						View.GONE);

				adapter = new ItemAdapter(context, R.layout.list_row_section,
						NewsActivity.getController().getOtherItems());
			}

			listView.setAdapter(adapter);
		}

		return view;
	}

	@Override
	public void refresh() {
		NewsRequest nr = NewsActivity.getController().getQuery();

		if (adapter != null && nr != null) {
			if (nr.isLeft() == left) {
				// A result of -1 means no title matched the request id. A custom request with no
				// match puts its id back into the search box and scrolls to the top.
				int pos = adapter.selectTitle(nr.getId());

				if (pos == -1 && nr.isCustom() && searchBox != null) {
					searchBox.setText(nr.getId());
					listView.setSelection(0);
				} else if (searchBox != null) {
					searchBox.setText(null);
				}

				// the left list has the search header in front of its items
				final int row = left ? pos + 1 : pos;
				// Scrolls only when the row is off screen. Example: pos 3 on the left list is row
				// 4, and it is selected only if 4 lies outside the first-to-last visible range.
				if (pos != -1
						&& (row < listView.getFirstVisiblePosition() || row > listView
								.getLastVisiblePosition())) {
					listView.setSelection(row);
				}
			} else {
				// The request belongs to the other menu, so this side selects no title and empties
				// its search box.
				adapter.selectTitle(null);

				if (searchBox != null) {
					searchBox.setText(null);
				}
			}
		}
	}

	@Override
	public void update(Object... args) {
		refresh();
	}
}
