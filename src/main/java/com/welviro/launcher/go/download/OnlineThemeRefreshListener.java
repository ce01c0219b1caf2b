/*
 * On each refresh of the online theme list, starts a new ThemeLoadTask for the browse screen with
 * argument 2.
 */
package com.welviro.launcher.go.download;

/**
 * 刷新在线主题列表
 */
final class OnlineThemeRefreshListener implements RefreshCallback {
	
	final ThemeBrowse browse;
	
	/** 构造监听器 */
	OnlineThemeRefreshListener(ThemeBrowse browse) {
		this.browse = browse;
	}
	
	/**
	 * 收到刷新事件时加载在线主题
	 */
	@Override
	public final void onRefresh() {
		new ThemeLoadTask(browse, 2).execute();
	}
}
