package com.zallalio.europacalcio.model;

import java.io.Serializable;

/**
 * A news section; zone 0 sections go in the left menu, the others in the right one.
 */
public class Section implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * Name of the asset image, without ".png".
	 */
	private String image;
	private String imageUrl;
	private int zone;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getZone() {
		return zone;
	}
}
