package com.zallalio.europacalcio.model;

import java.io.Serializable;

/**
 * A section, tag or search shown in the news list; custom requests are searches and tags, left
 * ones belong to the left menu.
 */
public class NewsRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final boolean custom;
	private final boolean left;

	public NewsRequest(String id, boolean custom, boolean left) {
		this.id = id;
		this.custom = custom;
		this.left = left;
	}

	public String getId() {
		return id;
	}

	public boolean isCustom() {
		return custom;
	}

	public boolean isLeft() {
		return left;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof NewsRequest)) {
			return false;
		}
		NewsRequest other = (NewsRequest) o;
		return (id == null ? other.id == null : id.equals(other.id)) && custom == other.custom
				&& left == other.left;
	}

	@Override
	public int hashCode() {
		return ((id == null ? 0 : id.hashCode()) * 31 + (custom ? 1 : 0)) * 31 + (left ? 1 : 0);
	}
}
