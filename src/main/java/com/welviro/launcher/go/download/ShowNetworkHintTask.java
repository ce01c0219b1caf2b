/*
 * Makes the theme browser's network hint view visible. ThemeLoadTask posts it so the view changes
 * on the UI thread.
 */
package com.welviro.launcher.go.download;

import android.view.View;

/**
 * 网络不可用时显示提示视图
 */
final class ShowNetworkHintTask implements Runnable {
	
	final ThemeLoadTask task;
	
	/** 构造task */
	ShowNetworkHintTask(ThemeLoadTask task) {
		this.task = task;
	}

	/**
	 * 执行显示提示视图的任务
	 */
	@Override
	public final void run() {
		task.browse.networkHintView.setVisibility(View.VISIBLE); // 显示提示
	}
}
