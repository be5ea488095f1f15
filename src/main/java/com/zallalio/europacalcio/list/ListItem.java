/*
 * Data for one menu row: its id, title, subtitle, full and thumbnail image URLs, and the click and
 * long-click listeners that ItemAdapter attaches when it binds the row. The values are set only
 * through the constructor and have no setters.
 */
package com.zallalio.europacalcio.list;

import android.view.View;

public class ListItem
{
	private String title;
	private String subtitle;
	private String imageUrl;
	private String thumbUrl;
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;
	/**
	 * Stays -1 unless the full constructor sets it; the add-tag listener compares against -1.
	 */
	private int itemId = -1;
	
	/**
	 * Leaves every reference null and the id at -1.
	 */
	public ListItem() {
		
	}
	
	public ListItem(int itemId, String title, String subtitle, String imageUrl, String thumbUrl, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
		this.itemId = itemId;
		this.title = title;
		this.subtitle = subtitle;
		this.imageUrl = imageUrl;
		this.thumbUrl = thumbUrl;
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
	}
	
	public View.OnClickListener getClickListener() {
		return this.clickListener;
	}
	
	public View.OnLongClickListener getLongClickListener() {
		return this.longClickListener;
	}
	
	public String getImageUrl() {
		return this.imageUrl;
	}
	
	public String getThumbUrl() {
		return this.thumbUrl;
	}
	
	public int getId() {
		return this.itemId;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public String getSubtitle() {
		return this.subtitle;
	}
}
