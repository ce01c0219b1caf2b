/*
 * Routes clicks from the browse screen's buttons to the shared ThemeBrowse: the two category
 * buttons switch its categorySwitcher to page 0 or 1, and the refresh button resets the online
 * list and then reloads it.
 */
package com.welviro.launcher.go.download;

import android.view.View;

import com.welviro.launcher.go.R;

/**
 * 点击事件监听器
 */
final class BrowseClickListener implements View.OnClickListener {

	final ThemeBrowse browse;
	
	/** 构造监听器 */
	BrowseClickListener(ThemeBrowse browse) {
		this.browse = browse;
	}

	/**
	 * 点击控件的事件监听器
	 */
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.theme_category_1: // 点击离线主题按钮
			browse.categorySwitcher.switchTo(0);
			break;
		case R.id.theme_online_refresh_button: // 点击刷新按钮
			browse.onlineListView.prepareForRefresh();
			browse.onlineListView.refresh();
			break;
		case R.id.theme_category_2: // 点击在线主题按钮
			browse.categorySwitcher.switchTo(1);
			break;
		}
	}
}
