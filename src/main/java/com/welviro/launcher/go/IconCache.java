package com.welviro.launcher.go;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.welviro.launcher.go.thememanager.ThemeResources;

import java.util.HashMap;

/**
 * Cache of application icons.  Icons can be made from any thread.
 */
public final class IconCache {

	/**
	 * Maps each ComponentName to its CacheEntry. Every public method that touches the map holds
	 * its lock, and loadEntry relies on its callers holding it.
	 */
	private final HashMap cache = new HashMap(50);

	private final LauncherApplication app;

	private final Bitmap defaultIcon;

	/**
	 * Renders the label bitmaps of the cached entries.
	 */
	private final LabelRenderer labelRenderer;

	private final PackageManager packageManager;

	public IconCache(LauncherApplication context) {
		app = context;
		packageManager = app.getPackageManager();
		labelRenderer = new LabelRenderer(context);

		// The default icon is drawn once here. A drawable without an intrinsic size reports -1, so
		// each side below is clamped to at least 1 pixel for Bitmap.createBitmap.
		final Drawable defaultIcon = packageManager.getDefaultActivityIcon();
		// Create the default icon that is returned when an intent cannot be
		// resolved.
		final Bitmap bitmap = Bitmap.createBitmap(Math.max(defaultIcon
				.getIntrinsicWidth(), 1), Math.max(defaultIcon
						.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);

		final Canvas canvas = new Canvas(bitmap);
		defaultIcon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		defaultIcon.draw(canvas);

		// isDefaultIcon compares against this exact instance, so it must never be replaced or
		// copied.
		this.defaultIcon = bitmap;

	}

	/**
	 * Creates the CacheEntry for the specified component, and caches it.
	 * 
	 * @param componentName
	 *            the component used as the cache key
	 * @param info
	 *            the resolved activity for the object to load, as found by the
	 *            PackageManager
	 * 
	 * @return the existing entry in the cache if one exists, or a new one
	 */
	private CacheEntry loadEntry(ComponentName componentName, ResolveInfo info) {
		// Must be called with the lock on cache held. A cached entry is returned as is, even if
		// the theme changed since; only clear() or remove() forces a rebuild.
		CacheEntry cacheEntry = (CacheEntry) cache.get(componentName);

		if (cacheEntry == null) {
			cacheEntry = new CacheEntry();
			cache.put(componentName, cacheEntry);
			cacheEntry.title = info.loadLabel(packageManager).toString();
			if (cacheEntry.title == null) {
				cacheEntry.title = info.activityInfo.name;
			}

			// A missing current theme is treated as fatal rather than falling back to the plain
			// icon.
			ThemeResources themeInfo = app.getThemeManager().getCurrentTheme();

			if (themeInfo == null) {
				throw new IllegalStateException("themeInfo == null");
			}
			String appName = info.activityInfo.packageName;

			String curClassName = info.activityInfo.name;
			Log.v("Launcher.IconCache", "appName: " + appName);
			Log.v("Launcher.IconCache", "android:name: " + curClassName);

			// first query getFavoriteIcon to find swap icon
			Drawable swapIcon = themeInfo.getFavoriteIcon(appName,
					curClassName);
			// A theme replacement icon, when present, is used unchanged and skips the background
			// compositing below.
			if (swapIcon != null) {
				cacheEntry.icon = BitmapUtils.createIconBitmap(swapIcon, app);
			}

			if (cacheEntry.icon == null) {
				// fall back to the activity's own icon
				cacheEntry.icon = BitmapUtils.createIconBitmap(info.activityInfo
						.loadIcon(packageManager), app);

				// icons of other packages are drawn onto the theme's icon background
				if (!appName.equals(app.getPackageName())) {
					Bitmap icon = cacheEntry.icon;
					ThemeResources rc = app.getThemeManager().getCurrentTheme();
					if (rc == null || icon == null) {
						throw new IllegalStateException(
						"themeInfo == null || icon == null");
					}
					Bitmap iconBackground = BitmapUtils.createIconBitmap(rc
							.getIconBackground(), app);
					Bitmap result = icon;

					int backgroundWidth = iconBackground == null ? 0 : iconBackground.getWidth();
					// Icons larger than 85% of the background width are shrunk to fit inside it;
					// e.g. a 72 px background gives a limit of 61 px.
					int drawableMaxWidth = (int) (backgroundWidth * 0.85);

					if (iconBackground != null) {

						if (icon.getHeight() > drawableMaxWidth
								|| icon.getWidth() > drawableMaxWidth) {
							// need resize

							int originalWidth = icon.getWidth();
							int originalHeight = icon.getHeight();

							// Each axis is scaled on its own to the limit, so an oversized icon
							// ends up drawableMaxWidth square; an 80x60 icon with a 61 px limit
							// becomes 61x61.
							float scaleX = (float) drawableMaxWidth
							/ (float) originalWidth;
							float scaleY = (float) drawableMaxWidth
							/ (float) originalHeight;
							Matrix matrix = new Matrix();
							matrix.postScale(scaleX, scaleY);

							icon = Bitmap
							.createBitmap(icon, 0, 0, originalWidth,
									originalHeight, matrix, true);
						}

						// Canvas needs a mutable bitmap, so an immutable background is copied
						// first and the copy is drawn on.
						if (!iconBackground.isMutable()) {
							// if bmp can't draw
							iconBackground = iconBackground.copy(
									Bitmap.Config.ARGB_8888, true);
						}
						Paint paint = new Paint();
						Canvas canvas = new Canvas(iconBackground);
						int bgWidth = iconBackground.getWidth();
						int bgHeight = iconBackground.getHeight();
						int iconWidth = icon.getWidth();
						int iconHeight = icon.getHeight();
						// Centres the icon on the background; a 72 px background and a 61 px icon
						// give an offset of 5.
						int xOffset = (bgWidth - iconWidth) / 2;
						int yOffset = (bgHeight - iconHeight) / 2;

						canvas.drawBitmap(icon, xOffset, yOffset, paint);

						canvas.save(Canvas.ALL_SAVE_FLAG);
						canvas.restore();
						result = iconBackground;
					}
					// For other packages the stored icon is the background with the icon drawn on
					// it, so it is the size of the background.
					cacheEntry.icon = result;
				}

			}
		}

		return cacheEntry;
	}


	/**
	 * Remove all records from the cache.
	 */
	public final void clear() {
		synchronized (cache) {
			cache.clear();
		}
	}

	/**
	 * Remove any records for the supplied IconName.
	 */
	public final void remove(ComponentName iconName) {
		synchronized (cache) {
			cache.remove(iconName);
		}
	}

	/**
	 * Fill in "application" with the icon and label for "info."
	 */
	public final void fillAppInfo(AppInfo application, ResolveInfo info) {
		synchronized (cache) {
			CacheEntry entry = loadEntry(application.componentName, info);

			// The label bitmap is rendered on first use and then kept in the entry.
			if (entry.labelIcon == null) {
				entry.labelIcon = labelRenderer.renderLabel(entry.title);
			}

			application.title = entry.title;
			application.titleBitmap = entry.labelIcon;
			application.iconBitmap = entry.icon;
		}
	}

	/**
	 * Returns the bitmap representing the icon.
	 */
	public final Bitmap getIcon(final ComponentName iconName,
			ResolveInfo info) {

		synchronized (cache) {
			// Returns null, not the default icon, when either argument is missing, and caches
			// nothing then.
			return (info == null || iconName == null) ? null : loadEntry(
					iconName, info).icon;
		}

	}

	public final Bitmap getIconForIntent(Intent intent) {

		synchronized (cache) {
			final ResolveInfo resolveInfo = packageManager.resolveActivity(
					intent, 0);
			final ComponentName iconName = intent.getComponent();
			// Unlike getIcon, an unresolvable intent or one without an explicit component yields
			// the shared default icon, which is not cached.
			return resolveInfo == null || iconName == null ? defaultIcon
					: loadEntry(iconName, resolveInfo).icon;
		}

	}

	public final boolean isDefaultIcon(Bitmap icon) {
		// Identity check: only the bitmap handed out by getIconForIntent for unresolvable intents
		// matches, never an equal-looking copy.
		if (defaultIcon == icon) {
			return true;
		}
		return false;
	}
}
