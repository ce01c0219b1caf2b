/*
 * Lists installed theme packages, held as package-name strings, and draws each row from the
 * ThemeResources that the application's theme manager returns for that package. Rows reuse
 * inflated views through a LocalThemeViewHolder stored as the view tag. Each row shows the theme's
 * name, its thumbnail or a default picture, and a marker on the theme now in use.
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

import com.welviro.launcher.go.LauncherApplication;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.thememanager.ThemeResources;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public final class LocalThemeAdapter extends BaseAdapter {

	private LauncherApplication app;
	private ArrayList themes;
	private Context context;

	public LocalThemeAdapter(Context context,
			LauncherApplication app,
			ArrayList themes) {
		this.context = context;
		this.app = app;
		this.themes = themes;
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than throwing.
		if (this.themes == null) {
			return 0;
		}
		return this.themes.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position itself, not the package string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalThemeViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.theme_browse_local_item, null);
			holder = new LocalThemeViewHolder();
			holder.iconView = ((ImageView) convertView
					.findViewById(R.id.theme_browse_local_icon));
			holder.nameView = ((TextView) convertView
					.findViewById(R.id.theme_browse_local_name));
			holder.usedIconView = ((LinearLayout) convertView
					.findViewById(R.id.theme_browse_local_used_icon));
			convertView.setTag(holder);
		} else {
			holder = (LocalThemeViewHolder) convertView.getTag();
		}
		String themePackage = (String) themes.get(position);
		ThemeResources resources = app.getThemeManager().getTheme(themePackage);
		String appName = resources.getAppName();
		if (appName != null) {
			holder.nameView.setText(appName);
		}
		SoftReference<Bitmap> thumbnail = resources.getThumbnail();
		// The soft reference may have been cleared by the collector or may never have held a
		// bitmap. In that case the default thumbnail is decoded anew for this bind.
		if (thumbnail.get() == null) {
			thumbnail = new SoftReference(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.thumb_default_2));
		}
		holder.iconView.setImageBitmap(thumbnail.get());
		// This is an identity comparison: the marker shows only when the manager hands back the
		// same ThemeResources object for both calls.
		if (resources == app.getThemeManager().getCurrentTheme()) {
			holder.usedIconView.setVisibility(View.VISIBLE);
		} else {
			holder.usedIconView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
