/*
 * Supplies theme and wallpaper data from a remote server and keeps downloaded images in a cache on
 * external storage. The constructor picks the server base address, and that base is put in front
 * of every request path and every relative URL read from the server's JSON. getThemes and
 * getWallpapers fetch one page per call. Each fetch stores the response's next_page path in a
 * field, so repeated calls walk through the pages, and a null or empty path stops the walk. The
 * static helpers (image fetch, market link, download start, network check) need no instance.
 */
package com.welviro.launcher.go.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.welviro.launcher.go.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ThemeDataSource {

	/**
	 * Image cache directory shared by both bitmap fetchers; each file name is the MD5 hex of its
	 * URL plus the URL's extension, if it has one.
	 */
	public static final String cacheDir = Environment
			.getExternalStorageDirectory() + "/WelviroLauncher/cash/";
	/**
	 * Path of the next wallpaper page. Each successful fetch replaces it with next_page, and null
	 * or empty means there are no more pages.
	 */
	private String wallpaperPath = "/data/wallpaper.json";
	/**
	 * Path of the next theme page, advanced in the same way as wallpaperPath.
	 */
	private String themePath = "/data/theme.json";
	/**
	 * Base put in front of every request path and every URL read from responses; the constructor
	 * may replace it.
	 */
	private String serverUrl = "https://theme-server.example";

	/**
	 * Sends a blocking request with 500 ms connect and read timeouts to the probe host and uses
	 * that host as serverUrl only on HTTP 200. Any other status sets the default base, and an
	 * exception leaves serverUrl as it was. Because it does network I/O, it runs off the main
	 * thread; ThemeLoadTask builds it inside doInBackground.
	 */
	public ThemeDataSource() {
		super();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL("https://theme-test.example:8000").openConnection();
			conn.setConnectTimeout(500);
			conn.setReadTimeout(500);
			int status = conn.getResponseCode();
			conn.disconnect();
			System.out
					.println(">>>>>>>>>>>>>>>> " + status + " <<<<<<<<<<<<<<<<<<");
			if (status != HttpURLConnection.HTTP_OK) {
				serverUrl = "https://theme-server.example";
			} else {
				serverUrl = "https://theme-test.example:8000";
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the image for url, decoding the cached file if one exists, otherwise downloading it
	 * into the cache first and then decoding it with ThemeUtils.decodeSampledBitmap. Returns null
	 * if the server answers anything but 200. Example: a URL ending in /p/b.png maps to md5(url) +
	 * ".png", and one ending in /p/b maps to md5(url) alone.
	 */
	public static Bitmap fetchBitmap(String url) throws IOException {
		File cash = new File(cacheDir);
		if (!cash.exists()) {
			cash.mkdirs();
		}
		String md5 = md5(url);
		String ext = url.substring(url.lastIndexOf("/") + 1);
		ext = ext.contains(".") ? ext.substring(ext.lastIndexOf(".")) : "";
		String fileName = md5 + ext;
		File bitmapFile = new File(cacheDir, fileName);
		Bitmap bitmap = null;
		if (bitmapFile.exists()) {
			bitmap = ThemeUtils.decodeSampledBitmap(bitmapFile
					.getAbsolutePath());
		} else {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			int statusCode = conn.getResponseCode();
			// Only a 200 response writes a cache file; any other status leaves bitmap null.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(bitmapFile);
				try {
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
				} catch (IOException e) {
					// A partial file would be decoded from the cache on every later call
					bitmapFile.delete();
					throw e;
				} finally {
					// The finally block closes both streams and disconnects even when the
					// IOException above is rethrown.
					is.close();
					fos.close();
					conn.disconnect();
				}
				bitmap = ThemeUtils
						.decodeSampledBitmap(bitmapFile.getAbsolutePath());
			}
		}
		return bitmap;
	}

	/**
	 * 读取输入流并将其转换为String
	 * 
	 * @param is
	 * @return
	 */
	private static String readStream(InputStream is) {
		// Reads one byte at a time until the end of the stream, closes the stream and converts the
		// bytes with the platform default charset. On an IOException it returns an empty string,
		// and the callers' JSONObject parse then throws.
		String content = "";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int len = is.read();
			while (len != -1) {
				baos.write(len);
				len = is.read();
			}
			is.close();
			content = baos.toString();
		} catch (IOException e) {
			// 不处理
		}
		return content;
	}

	/**
	 * 打开市场页面
	 * 
	 * @param mContext
	 * @param theme
	 *            被下载的主题
	 */
	public static void openMarket(Context mContext, ThemeInfo theme) {
		// Builds a market details URI from the theme's package name and opens it with a VIEW
		// intent.
		try {
			Intent intent = new Intent("android.intent.action.VIEW");
			String str = "market://details?id=" + theme.packageName;
			intent.setData(Uri.parse(str));
			mContext.startActivity(intent);
		} catch (Exception e) {
			// No app handles market links
			Toast.makeText(mContext, R.string.update_version_not_googleplay, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 启动后台service下载主题文件
	 * 
	 * @param mContext
	 * @param url
	 *            下载地址
	 * @param themeName
	 *            被下载的主题名称
	 */
	public static void startDownload(Context mContext, String url, String themeName) {
		// Hands the download to DownloadService through the extras download_name, download_url and
		// download_type. The service does the work, so this call returns at once.
		Intent downloadIntent = new Intent();
		downloadIntent.setClass(mContext, DownloadService.class);
		downloadIntent.putExtra("download_name", themeName);
		downloadIntent.putExtra("download_url", url);
		downloadIntent.putExtra("download_type", 2);
		mContext.startService(downloadIntent);
	}

	/**
	 * Returns true if WiMAX (checked only on API 8 and up) is connected. Otherwise it checks
	 * mobile and then Wi-Fi, and either one counts as available when it is CONNECTED or
	 * CONNECTING. Any exception gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State state = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				final NetworkInfo wimaxInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
				if (wimaxInfo != null) {
					state = wimaxInfo.getState();
					if (state == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
			final NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileInfo != null) {
				state = mobileInfo.getState();
			}
			// If mobile info is null, state still holds the WiMAX state or null; a WiMAX
			// CONNECTING state, for example, returns true without checking Wi-Fi.
			if (state != NetworkInfo.State.CONNECTED
					&& state != NetworkInfo.State.CONNECTING) {
				final NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiInfo != null) {
					state = wifiInfo.getState();
				}
				if (state != NetworkInfo.State.CONNECTED
						&& state != NetworkInfo.State.CONNECTING) {
					return false;
				}
				return true;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Uses the same cache and download flow as fetchBitmap but decodes at full size with
	 * BitmapFactory.decodeFile. Both methods build the same file names, so each can read a file
	 * the other wrote.
	 */
	public static Bitmap fetchBitmapDecoded(String url) throws IOException {
		File cash = new File(cacheDir);
		if (!cash.exists()) {
			cash.mkdirs();
		}
		String md5 = md5(url);
		String ext = url.substring(url.lastIndexOf("/") + 1);
		ext = ext.contains(".") ? ext.substring(ext.lastIndexOf(".")) : "";
		String fileName = md5 + ext;
		File bitmapFile = new File(cacheDir, fileName);
		Bitmap bitmap = null;
		if (bitmapFile.exists()) {
			bitmap = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
		} else {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			int statusCode = conn.getResponseCode();
			if (statusCode == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(bitmapFile);
				try {
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
				} catch (IOException e) {
					// A partial file would be decoded from the cache on every later call
					bitmapFile.delete();
					throw e;
				} finally {
					is.close();
					fos.close();
					conn.disconnect();
				}
				bitmap = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
			}
		}
		return bitmap;
	}

	/**
	 * Loads one wallpaper page. On HTTP 200 it turns each item in results into a ThemeInfo whose
	 * url and preview URLs are prefixed with serverUrl. It returns null on a non-200 status or if
	 * the request fails before the list is created; if parsing fails partway, it returns the items
	 * added so far.
	 */
	private ArrayList fetchWallpapers(String path) {
		ArrayList wallpapers = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(serverUrl + path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3000);
			conn.setRequestMethod("GET");
			int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				wallpapers = new ArrayList();
				InputStream is = conn.getInputStream();
				String content = readStream(is);
				JSONObject ret = new JSONObject(content);
				// next_page is stored before the results are parsed, so a failure in a later item
				// still moves on to the next page.
				wallpaperPath = ret.getString("next_page");
				JSONArray result = ret.getJSONArray("results");
				for (int i = 0; i < result.length(); i++) {
					JSONObject wobj = result.getJSONObject(i);
					ThemeInfo temp = new ThemeInfo();
					temp.name = wobj.getString("name");
					temp.author = wobj.getString("author");
					temp.size = wobj.getInt("size");
					temp.url = serverUrl + wobj.getString("url");
					JSONArray preview = wobj.getJSONArray("preview");
					temp.previewUrls = new String[preview.length()];
					for (int j = 0; j < preview.length(); j++) {
						temp.previewUrls[j] = serverUrl
								+ (String) preview.get(j);
					}
					wallpapers.add(temp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return wallpapers;
	}

	/**
	 * Returns an empty list without any request once paging has run out.
	 */
	public ArrayList getWallpapers() {
		ArrayList wallpapers = null;
		if (wallpaperPath == null || wallpaperPath.length() == 0) {
			wallpapers = new ArrayList();
		} else {
			wallpapers = fetchWallpapers(wallpaperPath);
		}
		return wallpapers;
	}

	/**
	 * Parses a page the same way as fetchWallpapers and also reads thumb and package_name. The
	 * list starts empty, so a non-200 status or an early failure returns empty rather than null,
	 * and ThemeLoadTask shows an empty list as the end of the list.
	 */
	private ArrayList fetchThemes(String path) {
		ArrayList themes = new ArrayList();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(serverUrl + path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3000);
			conn.setRequestMethod("GET");
			int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				themes = new ArrayList();
				InputStream is = conn.getInputStream();
				String content = readStream(is);
				JSONObject ret = new JSONObject(content);
				themePath = ret.getString("next_page");
				JSONArray result = ret.getJSONArray("results");
				for (int i = 0; i < result.length(); i++) {
					JSONObject wobj = result.getJSONObject(i);
					ThemeInfo temp = new ThemeInfo();
					temp.name = wobj.getString("name");
					temp.author = wobj.getString("author");
					temp.size = wobj.getInt("size");
					temp.thumbUrl = serverUrl + wobj.getString("thumb");
					temp.url = serverUrl + wobj.getString("url");
					temp.packageName = wobj.getString("package_name");
					JSONArray preview = wobj.getJSONArray("preview");
					temp.previewUrls = new String[preview.length()];
					for (int j = 0; j < preview.length(); j++) {
						temp.previewUrls[j] = serverUrl
								+ (String) preview.get(j);
					}
					themes.add(temp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return themes;
	}

	/**
	 * 将string字符串md5
	 * 
	 * @param string
	 * @return
	 */
	private static String md5(String string) {
		StringBuilder buf = null;
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(string.getBytes());
			byte[] digest = md.digest();
			buf = new StringBuilder();
			for (byte b : digest) {
				buf.append(Integer.toHexString(
						((int) b >> 4) & 0x0f).toString())
						.append(Integer.toHexString(
								(int) b & 0x0f).toString());
				// Reassigned on every pass, so after the loop it holds the whole string.
				result = buf.toString();
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Each call returns the next page, since fetchThemes advances themePath, and returns an empty
	 * list once no path is left.
	 */
	public ArrayList getThemes() {
		ArrayList themes = null;
		if (themePath == null || themePath.length() == 0) {
			themes = new ArrayList();
		} else {
			themes = fetchThemes(themePath);
		}
		return themes;
	}
}
