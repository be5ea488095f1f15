/*
 * Holder for a menu row's two text views and the ListItem it last bound.
 */
package com.zallalio.europacalcio.list;

import android.widget.TextView;

public class TeamViewHolder extends BaseViewHolder {
	public TextView idView;
	public TextView nameView;
	public ListItem item;
}
