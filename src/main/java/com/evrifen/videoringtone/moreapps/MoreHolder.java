/*
 * Holds one entry's title, URL and logo image string, set in the constructor and only read
 * afterward.
 */
package com.evrifen.videoringtone.moreapps;

public class MoreHolder {

	private String title;
	private String url;
	private String logo_img;

	public MoreHolder(String title, String url, String logo_img) {
		this.title = title;
		this.url = url;
		this.logo_img = logo_img;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getLogo_img() {
		return logo_img;
	}
}
