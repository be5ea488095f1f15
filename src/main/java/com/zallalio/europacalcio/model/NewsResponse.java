/*
 * Server reply shared by every request type: news-list calls fill news, currentPage and
 * recordCount, while the sections call fills sections and may carry an alert. NewsActivity caches
 * these in SavedState, appends later pages to the first, and compares recordCount with the number
 * of news held to decide whether more pages remain.
 */
package com.zallalio.europacalcio.model;

import java.io.Serializable;
import java.util.List;

public class NewsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private RequestType method;
	private List<NewsItem> news;
	private List<Section> sections;
	private int currentPage;
	/**
	 * Total news the server reports for the section.
	 */
	private int recordCount;
	private String alert;
	private String alertPackageName;

	public RequestType getMethod() {
		return method;
	}

	public void setMethod(RequestType method) {
		this.method = method;
	}

	public List<NewsItem> getNews() {
		return news;
	}

	public void setNews(List<NewsItem> news) {
		this.news = news;
	}

	public List<Section> getSections() {
		return sections;
	}

	public void setSections(List<Section> sections) {
		this.sections = sections;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public String getAlertPackageName() {
		return alertPackageName;
	}

	public void setAlertPackageName(String alertPackageName) {
		this.alertPackageName = alertPackageName;
	}
}
