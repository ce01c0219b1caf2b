/*
 * Binds online ThemeInfo entries to rows with a name, size, author, fetched thumbnail and one
 * action button. On each bind it checks the installed theme packages and the current theme to set
 * the button text and the theme's status to USED, APPLY or DOWNLOAD. Every button carries its
 * ThemeInfo as a tag and shares one ThemeButtonListener, which acts on that status. Thumbnails
 * come from ThumbnailLoadTask, which is tagged on the icon so that only the latest load is shown.
 */
package com.welviro.launcher.go.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welviro.launcher.go.LauncherApplication;
import com.welviro.launcher.go.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class ThemeBrowseAdapter extends BaseAdapter
{
  /**
   * One listener serves all rows. It finds the row's theme through the clicked button's tag, so it
   * holds no per-row state.
   */
  private View.OnClickListener clickListener = new ThemeButtonListener(this);
  Context context;
  private LauncherApplication app;
  private ArrayList items;

  public ThemeBrowseAdapter(Context context, LauncherApplication app, ArrayList items)
  {
    this.context = context;
    this.app = app;
    this.items = items;
  }

  // Whether the theme package is among the installed themes
  private boolean containsPackage(String packageName)
  {
    // Scans the installed package names linearly on every bind. A null packageName returns false,
    // because String.equals(null) is false.
    Iterator iter = this.app.getThemeManager().getPackageNames().iterator();
    while (iter.hasNext())
      if (((String)iter.next()).equals(packageName))
      {
        return true;
      }

    return false;
  }

  @Override
  public final int getCount()
  {
    int i;
    if (this.items == null)
      i = 0;
    else
      i = this.items.size();
    return i;
  }

  @Override
  public final Object getItem(int position)
  {
    return Integer.valueOf(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    if (convertView == null)
    {
      convertView = View.inflate(this.context, R.layout.theme_browse_online_item, null);
      holder = new ViewHolder();
      holder.nameView = ((TextView)convertView.findViewById(R.id.theme_browse_name));
      holder.sizeView = ((TextView)convertView.findViewById(R.id.theme_browse_size));
      holder.authorView = ((TextView)convertView.findViewById(R.id.theme_browse_author));
      holder.iconView = ((ImageView)convertView.findViewById(R.id.theme_browse_icon));
      holder.downloadButton = ((Button)convertView.findViewById(R.id.theme_download_button));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    ThemeInfo theme = (ThemeInfo)this.items.get(position);
    if (theme.name != null)
      holder.nameView.setText(theme.name);
    // The size is in bytes and is shown as whole KB rounded down, so 5000 bytes shows as 4KB.
    holder.sizeView.setText(this.context.getString(R.string.theme_size) + ThemeUtils.formatSizeKb(theme.size));
    if (theme.author != null)
      holder.authorView.setText(theme.author);
    // Clears the icon before the async load so a recycled row does not keep showing the previous
    // row's thumbnail. The icon's tag names the row's current load, so that a load started for the
    // previous row's theme leaves the icon alone.
    holder.iconView.setImageBitmap(null);
    ThumbnailLoadTask task = new ThumbnailLoadTask(this, holder.iconView);
    holder.iconView.setTag(task);
    task.execute(new String[] { theme.thumbUrl });
    // status is written back into the ThemeInfo here. The click handler therefore acts on the
    // state from the last bind, not on a fresh check.
    if (containsPackage(theme.packageName))
    {
      // If the theme is installed and current, the button is disabled and marked as used. If it is
      // installed but not current, the button offers apply.
      if (theme.packageName.equals(this.app.getThemeManager().getCurrentTheme().getThemePackage()))
      {
        holder.downloadButton.setText(this.context.getString(R.string.theme_used));
        holder.downloadButton.setEnabled(false);
        theme.status = ThemeStatus.USED;
      }
      else
     {
        holder.downloadButton.setText(this.context.getString(R.string.apply));
        holder.downloadButton.setEnabled(true);
        theme.status = ThemeStatus.APPLY;
      }
    }
    else
    {
      holder.downloadButton.setText(this.context.getString(R.string.download));
      holder.downloadButton.setEnabled(true);
      theme.status = ThemeStatus.DOWNLOAD;
    }
    holder.downloadButton.setOnClickListener(this.clickListener);
    // The tag is reset on each bind, so a recycled button always points at its new row's theme.
    holder.downloadButton.setTag(theme);
    return convertView;
  }
}
