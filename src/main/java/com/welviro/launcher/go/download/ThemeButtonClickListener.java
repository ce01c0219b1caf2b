/*
 * Handles the download button and preview icon of each theme row, reading the row's ThemeInfo from
 * the view's tag. The action depends on the theme's status: DOWNLOAD starts or previews a
 * download, and APPLY applies or previews the stored item. The adapter's context must be an
 * Activity, since it is cast to one to finish or to start the preview.
 */
package com.welviro.launcher.go.download;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.welviro.launcher.go.R;

final class ThemeButtonClickListener implements View.OnClickListener {
   final OnlineWallpaperAdapter adapter;

   ThemeButtonClickListener(OnlineWallpaperAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View view) {
      if(view.getId() == R.id.theme_download_button) {
         Button button = (Button)view;
         ThemeInfo theme = (ThemeInfo)view.getTag();
         // Statuses other than DOWNLOAD and APPLY make the button do nothing.
         if(theme.status == ThemeStatus.DOWNLOAD) {
            ThemeDataSource.startDownload(this.adapter.context, theme.url, theme.name);
            this.adapter.pendingButtons.put(theme.url, button);
            button.setText(this.adapter.context.getString(R.string.downloading));
            button.setEnabled(false);
         } else if(theme.status == ThemeStatus.APPLY) {
            ItemInfo info = this.adapter.infoStore.getItemInfo(theme.url);
            ThemeUtils.setWallpaper(this.adapter.context, info);
            ((Activity)this.adapter.context).finish();
         }
      } else if(view.getId() == R.id.theme_browse_icon) {
         ThemeInfo theme = (ThemeInfo)view.getTag();
         if(theme.status == ThemeStatus.DOWNLOAD) {
            // Type 2 previews an item that is not yet downloaded, using its name and URL; the
            // preview's apply button then downloads it.
            Intent previewIntent = new Intent();
            previewIntent.putExtra("type", 2);
            previewIntent.putExtra("name", theme.name);
            previewIntent.putExtra("url", theme.url);
            previewIntent.setClass(this.adapter.context, WallpaperPreview.class);
            ((Activity)this.adapter.context).startActivityForResult(previewIntent, 0);
            return;
         }

         // Downloaded themes pass their stored ItemInfo under the extra key pacel, with type 1.
         ItemInfo info = this.adapter.infoStore.getItemInfo(theme.url);
         Intent previewIntent = new Intent();
         previewIntent.putExtra("pacel", info);
         previewIntent.putExtra("type", 1);
         previewIntent.setClass(this.adapter.context, WallpaperPreview.class);
         ((Activity)this.adapter.context).startActivityForResult(previewIntent, 0);
         return;
      }

   }
}
