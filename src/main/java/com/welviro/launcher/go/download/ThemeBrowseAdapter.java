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

/**
 * List adapter for online themes. Each row shows the theme's name, size, author and thumbnail,
 * plus one button whose label and status depend on whether the theme is installed and whether it
 * is the current theme.
 */
public final class ThemeBrowseAdapter extends BaseAdapter
{
  /**
   * One listener serves every row. It finds the row's theme through the button tag that getView
   * sets.
   */
  private View.OnClickListener clickListener = new ThemeButtonListener(this);
  Context context;
  private LauncherApplication app;
  private ArrayList items;

  public ThemeBrowseAdapter(Context paramContext, LauncherApplication paramLauncherApplication, ArrayList paramArrayList)
  {
    this.context = paramContext;
    this.app = paramLauncherApplication;
    this.items = paramArrayList;
  }

  // Whether the theme package is among the installed themes
  private boolean containsPackage(String paramString)
  {
    Iterator iter = this.app.getThemeManager().getPackageNames().iterator();
    while (iter.hasNext())
      if (((String)iter.next()).equals(paramString))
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
  public final Object getItem(int paramInt)
  {
    // Returns the position, not the ThemeInfo, so callers read the theme from the list directly.
    return Integer.valueOf(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    if (paramView == null)
    {
      paramView = View.inflate(this.context, R.layout.theme_browse_online_item, null);
      localViewHolder = new ViewHolder();
      localViewHolder.nameView = ((TextView)paramView.findViewById(R.id.theme_browse_name));
      localViewHolder.sizeView = ((TextView)paramView.findViewById(R.id.theme_browse_size));
      localViewHolder.authorView = ((TextView)paramView.findViewById(R.id.theme_browse_author));
      localViewHolder.iconView = ((ImageView)paramView.findViewById(R.id.theme_browse_icon));
      localViewHolder.downloadButton = ((Button)paramView.findViewById(R.id.theme_download_button));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    // getCount returns 0 when items is null, so no row is requested in that case.
    ThemeInfo localThemeInfo = (ThemeInfo)this.items.get(paramInt);
    if (localThemeInfo.name != null)
      localViewHolder.nameView.setText(localThemeInfo.name);
    localViewHolder.sizeView.setText(this.context.getString(R.string.theme_size) + ThemeUtils.formatSizeKb(localThemeInfo.size));
    if (localThemeInfo.author != null)
      localViewHolder.authorView.setText(localThemeInfo.author);
    // Clears the icon before the async load so a recycled row does not keep showing the previous
    // row's thumbnail. The icon's tag names the row's current load, so that a load started for the
    // previous row's theme leaves the icon alone.
    localViewHolder.iconView.setImageBitmap(null);
    ImageView localImageView = localViewHolder.iconView;
    String thumburl = localThemeInfo.thumbUrl;
    ThumbnailLoadTask localThumbnailLoadTask = new ThumbnailLoadTask(this, localImageView);
    localImageView.setTag(localThumbnailLoadTask);
    localThumbnailLoadTask.execute(new String[] { thumburl });
    // The status set here is what ThemeButtonListener dispatches on. USED disables the button,
    // while APPLY and DOWNLOAD leave it enabled.
    if (containsPackage(localThemeInfo.packageName))
    {
      if (localThemeInfo.packageName.equals(this.app.getThemeManager().getCurrentTheme().getThemePackage()))
      {
        Button localButton2 = localViewHolder.downloadButton;
        String str2 = this.context.getString(R.string.theme_used);
        localButton2.setText(str2);
        localViewHolder.downloadButton.setEnabled(false);
        localThemeInfo.status = ThemeStatus.USED;
      }
      else
     {
        Button localButton1 = localViewHolder.downloadButton;
        String str1 = this.context.getString(R.string.apply);
        localButton1.setText(str1);
        localViewHolder.downloadButton.setEnabled(true);
        localThemeInfo.status = ThemeStatus.APPLY;
      }
    }
    else
    {
      localViewHolder.downloadButton.setText(this.context.getString(R.string.download));
      localViewHolder.downloadButton.setEnabled(true);
      localThemeInfo.status = ThemeStatus.DOWNLOAD;
    }
    // Both the listener and the tag are set on every bind because row views are recycled. The tag
    // must point at this position's theme.
    localViewHolder.downloadButton.setOnClickListener(this.clickListener);
    localViewHolder.downloadButton.setTag(localThemeInfo);
    return paramView;
  }
}
