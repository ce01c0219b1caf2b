/*
 * Loads one batch of themes off the UI thread and appends it to the matching list in ThemeBrowse.
 * Mode 2 reads the next online page from the shared dataSource, checking the network and preparing
 * the online list only on the first load. Other modes read installed package names from the
 * application's theme manager. A null result means no network and an empty one means the last
 * page; onPostExecute shows a toast for each case and always ends the online list's refresh state.
 */
package com.welviro.launcher.go.download;

import android.os.AsyncTask;
import android.widget.Toast;

import com.welviro.launcher.go.LauncherApplication;
import com.welviro.launcher.go.R;

import java.util.ArrayList;

/**
 * 读取并更新主题列表数据
 */
final class ThemeLoadTask extends AsyncTask {
	
	final ThemeBrowse browse;
	
	/** 2 表示读取在线主题，其他值读取离线主题 */
	private int mode;

	/** 构造异步任务 */
	public ThemeLoadTask(ThemeBrowse browse, int mode) {
		super();
		this.browse = browse;
		this.mode = mode;
	}

	/**
	 * 读取离线和在线主题数据
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		// 判断要读取的是离线还是在线
		ArrayList themes = null;
		if (mode == 2) {
			
			// 读取在线主题
			// 首次读取在线主题
			if (!browse.onlineLoaded) {
				// The network check, data source creation and list preparation run only while
				// onlineLoaded is false; later loads go straight to the next page.
				if (!ThemeDataSource.isNetworkAvailable(browse)) {
					// 网络不可用，显示提示视图，返回null表示网络不可用
					browse.runOnUiThread(new ShowNetworkHintTask(this));
					return null;
				}
				if (browse.dataSource == null) {
					// 首次读取时创建数据源
					browse.dataSource = new ThemeDataSource();
				}
				// Runs on this background thread, before the hint view is hidden on the UI thread.
				ThemeBrowse.prepareOnlineList(browse);
				browse.runOnUiThread(new HideNetworkHintTask(this));
			}
			themes = browse.dataSource.getThemes(); 
		} else {
			// 读取离线主题
			themes = (ArrayList)((LauncherApplication)browse.getApplication())
				.getThemeManager().getPackageNames();
		}
		return themes;
	}

	/**
	 * 更新主题列表的内容
	 */
	@Override
	protected final void onPostExecute(Object obj) {
		ArrayList themes = (ArrayList)obj;
		if (mode == 2) {
			// 更新在线主题列表
			if (themes == null) {
				// 网络不可用，吐司给用户
				Toast.makeText(browse, R.string.current_network_poor, Toast.LENGTH_SHORT).show();
			} else if (themes.size() > 0) {
				// 返回数据不为空
				browse.onlineThemes.addAll(themes);
				// Called after addAll so the adapter redraws with the appended rows.
				browse.onlineAdapter.notifyDataSetChanged();
			} else if (themes.size() == 0) {
				// 到底了
				Toast.makeText(browse, R.string.pull_to_lastitem, Toast.LENGTH_SHORT).show();
			}
			// 通知列表刷新完成
			browse.onlineListView.onRefreshComplete();
		} else {
			// 更新离线主题列表
			if (themes != null) {
				browse.localThemes.addAll(themes);
				browse.localAdapter.notifyDataSetChanged();
			}
		}
		super.onPostExecute(themes);
	}
}
