/*
 * Runs downloads in the background. Each start intent with a non-blank URL and name launches a
 * DownloadTask on its own thread, up to four at a time. activeCount tracks running downloads: it
 * rises here, and decrementActive is package-visible so it can be lowered from outside this class.
 * A request over the limit is refused with a toast and a fail broadcast carrying its URL.
 */
package com.welviro.launcher.go.download;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.welviro.launcher.go.R;

import java.io.File;

public class DownloadService extends Service {
	/**
	 * These paths are fixed from external storage when the class loads; the theme and wallpaper
	 * folders sit under this root.
	 */
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/WelviroLauncher/download/";
	public static final String THEME_DIR = ROOT_DIR + "theme/";
	public static final String WALLPAPER_DIR = ROOT_DIR + "wallpaper/";
	
	NotificationManager notificationManager = null;
	
	Handler handler = new DownloadHandler(this);

	DownloadRegistry registry;

	private final int stateIdle = 0;

	private final int stateBusy = 1;

	int activeCount = 0;

	/**
	 * Synchronized so that changes made here and through decrementActive from other threads do not
	 * lose updates.
	 */
	private synchronized void incrementActive() {
		this.activeCount += 1;
	}

	final synchronized void decrementActive() {
		this.activeCount -= 1;
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		// mkdirs also creates the shared root. A failure is only logged, so the service still
		// starts.
		try {
			File newFile = new File(THEME_DIR);
			if (!newFile.exists()) {
				newFile.mkdirs();
			}
			File newFile2 = new File(WALLPAPER_DIR);
			if (!newFile2.exists()) {
				newFile2.mkdirs();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		this.registry = new DownloadRegistry(this);
		this.notificationManager = ((NotificationManager) getSystemService("notification"));
	}
	
	public int onStartCommand(Intent intent, int flags, int startId) {
		int bReturn = 0;
		// With no extras to read, the call goes straight to the superclass.
		if (intent == null) {
			bReturn = super.onStartCommand(intent, flags, startId);
		} else {
			String url = intent.getStringExtra("download_url");
			// Four is the cap: with activeCount at 4, the fifth request is refused.
			if (this.activeCount >= 4) {
				Toast.makeText(this, R.string.download_exceed_max, Toast.LENGTH_LONG).show();
				Intent intent2 = new Intent("com.welviro.launcher.go.download.fail");
				intent2.putExtra("download_url", url);
				DownloadService.this.sendBroadcast(intent2);
				bReturn = super.onStartCommand(intent, flags, startId);
			} else {
				String name = intent.getStringExtra("download_name");
				int type = intent
						.getIntExtra("download_type", -1);
				// A missing or blank URL or name starts nothing, and no fail broadcast is sent
				// either.
				if ((url != null) && (!"".equals(url.trim())) && (name != null)
						&& (!"".equals(name.trim()))) {
					incrementActive();
					Toast.makeText(this, "" + getString(R.string.downloading_for_you) + name, Toast.LENGTH_LONG).show();
					new Thread(new DownloadTask(this, url, name, type)).start();
				}
				bReturn = super.onStartCommand(intent, flags, startId);
			}
		}
		return bReturn;
	}
}
