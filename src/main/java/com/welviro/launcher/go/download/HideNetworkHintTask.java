/*
 * Hides the theme browser's network hint view. ThemeLoadTask hands it off so the view changes on
 * the UI thread.
 */
package com.welviro.launcher.go.download;

import android.view.View;

/**
 * 隐藏网络提示视图
 */
final class HideNetworkHintTask implements Runnable {
	
	final ThemeLoadTask task;
	
	/** 构造task */
	HideNetworkHintTask(ThemeLoadTask task) {
		this.task = task;
	}

	/**
	 * 执行隐藏提示视图的任务
	 */
	@Override
	public final void run() {
		task.browse.networkHintView.setVisibility(View.GONE); // 隐藏提示
	}
}
