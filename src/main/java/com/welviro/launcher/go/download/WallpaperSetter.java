/*
 * Runs on its own thread to set the system wallpaper from an ItemInfo. It then records the item's
 * id under current_wallpaper in the theme_status preferences, which ThemeUtils.getCurrentWallpaper
 * reads back.
 */
package com.welviro.launcher.go.download;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;

final class WallpaperSetter
  implements Runnable {
  final ItemInfo info;
  final Context context;

  WallpaperSetter(ItemInfo info, Context context) {
    this.info = info;
    this.context = context;
  }

  @Override
  public final void run() {
    Bitmap bitmap = null;
    // Built-in wallpapers come from resources, downloaded ones from files
    if ((info.type & 1) == 1)
      bitmap = BitmapFactory.decodeResource(context.getResources(), info.progress);
    else
      bitmap = BitmapFactory.decodeFile(info.savePath);
    // A failed decode returns null, and then nothing is set or stored.
    if (bitmap != null) {
      long id = info.itemId;
      SharedPreferences preferences = context.getSharedPreferences("theme_status", Context.MODE_PRIVATE);
      try {
        WallpaperManager wallpaperManager = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
        wallpaperManager.setBitmap(bitmap);
        // The id is committed only once setBitmap has not thrown IOException.
        preferences.edit().putLong("current_wallpaper", id).commit();
        // The bitmap is recycled only after a successful set. On IOException it is left for the
        // garbage collector.
        bitmap.recycle();
      } catch (IOException e) {
        Log.e("ThemeTest", "Failed to set wallpaper: " + e);
      }
    }
  }
}
