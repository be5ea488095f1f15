/*
 * Serializable cache carried between screens in intents and bundles, and saved as JSON when the
 * news screen closes. Holds the section list, each fetched section's news keyed by section id, and
 * read articles keyed by news id; all three start empty, not null.
 */
package com.zallalio.europacalcio.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SavedState implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Section> sections = new ArrayList<Section>();
	private Map<String, NewsResponse> newsBySection = new HashMap<String, NewsResponse>();
	private Map<String, NewsItem> viewedNews = new HashMap<String, NewsItem>();

	public List<Section> getSections() {
		return sections;
	}

	public void setSections(List<Section> sections) {
		this.sections = sections;
	}

	public Map<String, NewsResponse> getNewsBySection() {
		return newsBySection;
	}

	public void setNewsBySection(Map<String, NewsResponse> newsBySection) {
		this.newsBySection = newsBySection;
	}

	public Map<String, NewsItem> getViewedNews() {
		return viewedNews;
	}

	public void setViewedNews(Map<String, NewsItem> viewedNews) {
		this.viewedNews = viewedNews;
	}
}
