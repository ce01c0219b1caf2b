/*
 * Binds the server's wallpaper entries (ThemeInfo) to list rows and picks each row's button from
 * the download registry. A saved file whose row id equals the current wallpaper shows as used and
 * disabled, another saved file shows as apply, and anything else as download. The chosen
 * ThemeStatus is written back into the ThemeInfo, which is stored as the tag of the button and the
 * icon for the shared click listener. Thumbnails load asynchronously on every bind. As a
 * DownloadStatusListener it updates the button waiting for a URL, or redraws the whole list when
 * no button is waiting.
 */
package com.welviro.launcher.go.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welviro.launcher.go.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class OnlineWallpaperAdapter extends BaseAdapter implements DownloadStatusListener {
   /**
    * Maps a download URL to the Button waiting for it; an entry is removed when that URL's status
    * arrives. Nothing in this class adds entries; the field is package-visible so other classes
    * can fill it.
    */
   HashMap pendingButtons = new HashMap();
   Context context;
   DownloadRegistry infoStore;
   private ArrayList items;
   /**
    * One listener instance serves every row's icon and button, and tells rows apart by their
    * ThemeInfo tag.
    */
   private View.OnClickListener clickListener = new ThemeButtonClickListener(this);

   public OnlineWallpaperAdapter(Context context, ArrayList items) {
      this.context = context;
      this.items = items;
      this.infoStore = new DownloadRegistry(context.getApplicationContext());
   }

   /**
    * Any exception from File, including a NullPointerException for a null path, counts as a
    * missing file.
    */
   private static boolean fileExists(String path) {
      boolean exists;
      try {
         exists = (new File(path)).exists();
      } catch (Exception e) {
         return false;
      }

      return exists;
   }

   @Override
   public final int getCount() {
      int count;
      if(this.items == null) {
         count = 0;
      } else {
         count = this.items.size();
      }

      return count;
   }

   @Override
   public final Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      OnlineWallpaperViewHolder holder;
      if(convertView == null) {
         convertView = View.inflate(this.context, R.layout.theme_browse_online_item, null);
         holder = new OnlineWallpaperViewHolder();
         holder.titleView = (TextView)convertView.findViewById(R.id.theme_browse_name);
         holder.sizeView = (TextView)convertView.findViewById(R.id.theme_browse_size);
         holder.authorView = (TextView)convertView.findViewById(R.id.theme_browse_author);
         holder.iconView = (ImageView)convertView.findViewById(R.id.theme_browse_icon);
         holder.iconView.setOnClickListener(this.clickListener);
         holder.actionButton = (Button)convertView.findViewById(R.id.theme_download_button);
         holder.actionButton.setOnClickListener(this.clickListener);
         convertView.setTag(holder);
      } else {
         holder = (OnlineWallpaperViewHolder)convertView.getTag();
      }

      ThemeInfo theme = (ThemeInfo)this.items.get(position);
      if(theme.name != null) {
         holder.titleView.setText(theme.name);
      }

      holder.sizeView.setText(this.context.getString(R.string.theme_size) + ThemeUtils.formatSizeKb(theme.size));
      if(theme.author != null) {
         holder.authorView.setText(theme.author);
      }

      // Cleared first so a recycled row does not show the previous wallpaper's picture until its
      // own picture loads.
      holder.iconView.setImageBitmap(null);
      ImageView iconView = holder.iconView;
      // Only the first preview URL is used as the thumbnail.
      String previewUrl = theme.previewUrls[0];
      OnlineWallpaperThumbnailLoadTask task = new OnlineWallpaperThumbnailLoadTask(this, iconView);
      // Names the row's current load, so that a load started for the row's previous wallpaper
      // leaves the icon alone.
      iconView.setTag(R.id.theme_browse_icon, task);
      String[] urls = new String[]{previewUrl};
      task.execute(urls);
      ItemInfo info = this.infoStore.getItemInfo(theme.url);
      // A registry row alone is not enough; the file must still be on disk, or the row offers
      // download again.
      if(info != null && fileExists(info.savePath)) {
         if(info.itemId == ThemeUtils.getCurrentWallpaper(this.context)) {
            holder.actionButton.setText(this.context.getString(R.string.theme_used));
            holder.actionButton.setEnabled(false);
            theme.status = ThemeStatus.USED;
         } else {
            holder.actionButton.setText(this.context.getString(R.string.apply));
            holder.actionButton.setEnabled(true);
            theme.status = ThemeStatus.APPLY;
         }
      } else {
         holder.actionButton.setText(this.context.getString(R.string.download));
         holder.actionButton.setEnabled(true);
         theme.status = ThemeStatus.DOWNLOAD;
      }

      // The tags are set after the status, so the click listener sees the status just computed.
      holder.actionButton.setTag(theme);
      holder.iconView.setTag(theme);
      return convertView;
   }

   @Override
   public final void onDownloadStatusChanged(String url, boolean success) {
      // remove both reads and clears the entry, so a second status for the same URL finds no
      // button and redraws the list instead.
      Button button = (Button)this.pendingButtons.remove(url);
      if(button != null) {
         ThemeInfo theme = (ThemeInfo)button.getTag();
         if(theme != null) {
            if(success) {
               button.setText(this.context.getString(R.string.apply));
               button.setEnabled(true);
               theme.status = ThemeStatus.APPLY;
               return;
            }

            button.setText(this.context.getString(R.string.download));
            button.setEnabled(true);
            theme.status = ThemeStatus.DOWNLOAD;
         }

      } else {
         // With no button waiting for the URL, all rows are redrawn, so getView recomputes each
         // status from the registry and the disk.
         this.notifyDataSetChanged();
      }
   }
}
