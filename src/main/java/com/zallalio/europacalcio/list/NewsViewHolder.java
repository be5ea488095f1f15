/*
 * Holder for a news row's title and date views and the NewsItem it last bound.
 */
package com.zallalio.europacalcio.list;

import android.widget.TextView;

import com.zallalio.europacalcio.model.NewsItem;

public class NewsViewHolder extends BaseViewHolder {
	public TextView titleView;
	public TextView dateView;
	public NewsItem newsItem;
}
