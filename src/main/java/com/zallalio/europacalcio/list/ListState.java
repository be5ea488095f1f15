/*
 * Holds the state of one news list screen: the current query, the selected news item, the loaded
 * news, the menu rows, the listeners and a loading flag. It is Serializable, but only the query,
 * the selected news, the news list and the loading flag are written. The row lists and listeners
 * are transient and come back null after a restore.
 */
package com.zallalio.europacalcio.list;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zallalio.europacalcio.model.NewsItem;
import com.zallalio.europacalcio.model.NewsRequest;
import com.zallalio.utils.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListState implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private NewsRequest query;
	private NewsItem selectedNews;
	// The items and listeners belong to the screen, so they are not serialized.
	private transient List<ListItem> featuredItems = new ArrayList<ListItem>();
	/**
	 * Java does not run these field initializers when it deserializes the object, so both lists
	 * are null after a restore.
	 */
	private transient List<ListItem> otherItems = new ArrayList<ListItem>();
	/**
	 * This list is final and written with the state. setNews replaces its contents in place, so a
	 * reference taken from getNews stays the live list.
	 */
	private final List<NewsItem> news = new ArrayList<NewsItem>();
	private transient View.OnClickListener clickListener;
	private transient AdapterView.OnItemClickListener itemClickListener;
	private transient OnRefreshListener refreshListener;
	private transient AbsListView.OnScrollListener scrollListener;
	/**
	 * Serialized along with the query, so a restored screen knows whether a load was in progress.
	 */
	private boolean loading;
	
	public NewsRequest getQuery() {
		return query;
	}
	public void setQuery(NewsRequest query) {
		this.query = query;
	}
	public NewsItem getSelectedNews() {
		return selectedNews;
	}
	public void setSelectedNews(NewsItem selectedNews) {
		this.selectedNews = selectedNews;
	}
	
	public List<ListItem> getFeaturedItems() {
		return featuredItems;
	}
	
	public List<ListItem> getOtherItems() {
		return otherItems;
	}
	
	public List<NewsItem> getNews() {
		return news;
	}
	public void setNews(List<NewsItem> value) {
		news.clear();
		news.addAll(value);
	}
	
	public View.OnClickListener getClickListener() {
		return clickListener;
	}
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public AdapterView.OnItemClickListener getItemClickListener() {
		return itemClickListener;
	}
	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	public OnRefreshListener getRefreshListener() {
		return refreshListener;
	}
	public void setRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	public AbsListView.OnScrollListener getScrollListener() {
		return scrollListener;
	}
	public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	public boolean isLoading() {
		return loading;
	}
	public void setLoading(boolean value) {
		this.loading = value;
	}
	
}
