/*
 * Sets the theme's wallpaper bitmap as the system wallpaper on its own thread, keeping the bitmap
 * load and the wallpaper write off the caller's thread.
 */
package com.welviro.launcher.go;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import com.welviro.launcher.go.thememanager.ThemeResources;

import java.io.IOException;

final class WallpaperThread extends Thread {
    final Launcher launcher;
	private ThemeResources theme;

    WallpaperThread(Launcher parent , ThemeResources theme) {
        launcher = parent;
		this.theme = theme;
    }
    public final void run() {
		// A null theme or a null bitmap leaves the wallpaper unchanged.
		if(theme != null){
			Bitmap bitmap = (Bitmap) theme.getWallpaper().get();
			if(bitmap != null){
				try {
					((WallpaperManager)launcher.getSystemService("wallpaper")).setBitmap(bitmap);
					// Recycled after setBitmap to free the pixels; it is skipped when setBitmap
					// throws.
					if(bitmap != null)
						bitmap.recycle();
				} catch (IOException e) {
					// A failed write is only printed; the thread then ends.
					e.printStackTrace();
				}
			}
		}
    }
}
