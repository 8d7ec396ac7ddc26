/*
 * Holds the server's latest-version reply as four strings; only the version number and the web url
 * have getters, while the website and the app url can only be set.
 */
package com.braretix.mobile.leju_common.update;

/**
 * 服务器返回的最新版本信息
 */
public class Version {
	private String latestVersion;
	private String website;
	private String webUrl;
	private String appUrl;

	public String getLatestVersion() {
		return latestVersion;
	}
	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getWebUrl() {
		return webUrl;
	}
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
}
