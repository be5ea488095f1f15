package com.zallalio.europacalcio.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One article; an item with no date stands for a section, whose id it carries.
 */
public class NewsItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private Date date;
	private String image;
	private String editor;
	private String body;
	private String permalink;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Date getDate() {
		return date;
	}

	public String getImage() {
		return image;
	}

	public String getEditor() {
		return editor;
	}

	public String getBody() {
		return body;
	}

	public String getPermalink() {
		return permalink;
	}
}
