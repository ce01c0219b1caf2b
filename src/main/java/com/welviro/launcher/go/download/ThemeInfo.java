/*
 * Holds one theme or wallpaper entry as parsed by ThemeDataSource.
 */
package com.welviro.launcher.go.download;

final class ThemeInfo {
	String name;
	String author;
	long size;
	String[] previewUrls;
	String thumbUrl;
	String url;
	String packageName;
	ThemeStatus status;
}
