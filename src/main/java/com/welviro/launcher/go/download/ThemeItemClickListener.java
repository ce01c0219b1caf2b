/*
 * Opens ThemePreview for the tapped local theme and passes the package name found at that position
 * in localThemes. The list position is the request code, so it comes back with the activity
 * result.
 */
package com.welviro.launcher.go.download;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击主题列表中item的事件监听器
 */
final class ThemeItemClickListener implements AdapterView.OnItemClickListener {

	final ThemeBrowse mBrowse;
	
	/** 构造监听器 */
	ThemeItemClickListener(ThemeBrowse browse) {
		super();
		mBrowse = browse;
	}

	/**
	 * 点击item事件监听器
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("package", (String)mBrowse.localThemes.get(position));
		intent.setClass(mBrowse, ThemePreview.class);
		mBrowse.startActivityForResult(intent, position);
	}
}
