/*
 * Download, apply or in-use state of a ThemeInfo entry.
 */
package com.welviro.launcher.go.download;

enum ThemeStatus {
	// 下载
	DOWNLOAD,
	
	// 应用
	APPLY, 
	
	// 正在使用
	USED;
}
