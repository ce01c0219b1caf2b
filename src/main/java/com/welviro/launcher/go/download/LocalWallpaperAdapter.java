/*
 * Binds a list of ItemInfo wallpapers to rows that show a thumbnail, a name and a marker for the
 * wallpaper now in use. The list object passed in is kept and shared, and it grows when
 * onDownloadStatusChanged reports a finished download, which re-reads the item through a
 * DownloadRegistry. Built-in wallpapers are decoded on the UI thread from a resource id.
 * Downloaded ones load through LocalThumbnailLoadTask.
 */
package com.welviro.launcher.go.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welviro.launcher.go.R;

import java.util.ArrayList;

public final class LocalWallpaperAdapter extends BaseAdapter implements DownloadStatusListener {
    private Context context;
    /**
     * This is the same list object the caller passed in, so items added here are also visible to
     * its owner.
     */
    private ArrayList items;
    private DownloadRegistry infoLoader;

    public LocalWallpaperAdapter(Context context, ArrayList infos) {
        this.context = context;
        this.items = infos;
        infoLoader = new DownloadRegistry(context.getApplicationContext());
    }

    @Override
    public final void onDownloadStatusChanged(String savePath, boolean success) {
        if (success && savePath != null) {
            ItemInfo info = infoLoader.getItemInfo(savePath);
            if (info == null) {
                return;
            }
            items.add(info);
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position rather than the item. The ItemInfo itself is read from the list
        // directly.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LocalItemViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.wallpaper_browse_local_item, null);
            holder = new LocalItemViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.theme_browse_local_icon);
            holder.nameView = ((TextView) convertView.findViewById(R.id.theme_browse_local_name));
            holder.usedIcon = ((LinearLayout) convertView.findViewById(R.id.theme_browse_local_used_icon));
            convertView.setTag(holder);
        } else {
            holder = (LocalItemViewHolder) convertView.getTag();
        }
        ItemInfo info = (ItemInfo) items.get(position);
        if (info.name != null) {
            holder.nameView.setText(info.name);
        } else {
            holder.nameView.setText(null);
        }
        // Type bit 1 marks a built-in wallpaper. It is decoded from the resource id held in
        // progress, synchronously. Other items load from savePath on a background task. The icon's
        // tag names the row's current load, so a load started for an earlier item of a recycled
        // row leaves the icon alone.
        if ((info.type & 1) == 1) {
            holder.iconView.setTag(null);
            holder.iconView.setImageBitmap(decodeBitmap(context, info.progress));
        } else {
            ImageView imageView = holder.iconView;
            String path = info.savePath;
            imageView.setImageBitmap(null);
            LocalThumbnailLoadTask task = new LocalThumbnailLoadTask(this, imageView);
            imageView.setTag(task);
            task.execute(new String[]{path});
        }
        // The stored id is read from preferences for each row and is -1 when none was saved.
        // Rebinding after a wallpaper change moves the marker to the new item.
        if (info.itemId == ThemeUtils.getCurrentWallpaper(context)) {
            holder.usedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.usedIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    // Decodes a resource sampled down to roughly 80 pixels high
    private static Bitmap decodeBitmap(Context context, int wallpaperReesourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), wallpaperReesourceId, options);
        // The first pass decodes only the bounds, so just outHeight is used. For example, a
        // resource 1920 pixels high gives 1920 / 80 = 24, so inSampleSize is 24. Heights under 80
        // truncate to 0 and fall back to 1. The decoder rounds a sample size down to a power of
        // two, so the result can stay taller than 80 pixels.
        float size = options.outHeight;
        float screenHeight = 80.0f;
        float decodeRatio = size / screenHeight;
        int scaleInSamplePow2 = (int) decodeRatio;
        options.inSampleSize = ((scaleInSamplePow2 > 0) ? scaleInSamplePow2 : 1);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeResource(context.getResources(), wallpaperReesourceId, options);
        return bitmap;
    }
}
