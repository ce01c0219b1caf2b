/*
 * Static helpers for the theme and wallpaper screens. They read the stored current wallpaper id,
 * decode small thumbnails, format sizes, set a wallpaper on a background thread and broadcast a
 * theme apply request.
 */
package com.welviro.launcher.go.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ThemeUtils
{
  public static long getCurrentWallpaper(Context context)
  {
    // Returns -1 when no id has been stored. WallpaperSetter writes this key after a successful
    // set.
    return context.getSharedPreferences("theme_status", Context.MODE_PRIVATE).getLong("current_wallpaper", -1);
  }

  public static Bitmap decodeSampledBitmap(String path)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
    // Sample down so the decoded image is roughly 80 pixels high
    float totalPixels = options.outHeight;
    float desiredPixels = 80.0F;
    float ratio = totalPixels / desiredPixels;
    // The cast truncates. For example, a file 250 pixels high gives 3.125, so inSampleSize is 3.
    // Heights under 80 give 0 and fall back to 1.
    int roundedRatio = (int)ratio;
    options.inSampleSize = (roundedRatio > 0 ? roundedRatio : 1);
    options.inJustDecodeBounds = false;
    bitmap = BitmapFactory.decodeFile(path, options);
    return bitmap;
  }

  public static String formatSizeKb(long size)
  {
    return String.valueOf(size / 1024L) + "KB";
  }

  public static void setWallpaper(Context context, ItemInfo info)
  {
    // Returns at once. The new thread decodes and applies the wallpaper, and any failure is only
    // logged there.
    Thread wallpaperSetterThread = new Thread(new WallpaperSetter(info, context));
    wallpaperSetterThread.start();
  }

  public static void broadcastApply(Context context, String packageName)
  {
    Intent intent = new Intent("com.welviro.launcher.go.doremitheme");
    intent.putExtra("type", "apply");
    intent.putExtra("pkgname", packageName);
    context.sendBroadcast(intent);
  }
}
