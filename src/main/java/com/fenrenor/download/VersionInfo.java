/*
 * Holds the download address of a resource package, set once at construction.
 */
package com.fenrenor.download;

public class VersionInfo {
	private String url;// 资源包下载地址

	public VersionInfo(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
