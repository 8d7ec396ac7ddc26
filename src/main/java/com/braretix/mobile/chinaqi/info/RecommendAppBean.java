/*
 * Holds one recommended app as plain string fields: a title, a description, a logo address, a
 * download address, a market address and a version. Every field can be set, and all but the
 * version can also be read back.
 */
package com.braretix.mobile.chinaqi.info;

/**
 * 推荐应用
 */
public class RecommendAppBean {
	private String title;
	private String description;
	private String logo;
	private String downloadLink;
	private String marketLink;
	private String latestVersion;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getDownloadLink() {
		return downloadLink;
	}
	public void setDownloadLink(String downloadLink) {
		this.downloadLink = downloadLink;
	}
	public String getMarketLink() {
		return marketLink;
	}
	public void setMarketLink(String marketLink) {
		this.marketLink = marketLink;
	}
	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}
}
