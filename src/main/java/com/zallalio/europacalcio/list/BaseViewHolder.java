/*
 * Fields shared by row holders: the row's image view and the adapter position it currently shows.
 */
package com.zallalio.europacalcio.list;

import android.widget.ImageView;

public class BaseViewHolder {
	public ImageView image;
	public int position;
}
