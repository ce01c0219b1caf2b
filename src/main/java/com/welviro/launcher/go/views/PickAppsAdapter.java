/*
 * Serves one page of the app picker from a shared list. A position is offset by page * PAGE_SIZE
 * into the list, and each cell's activated look is read from the PickItemClickListener set on the
 * grid.
 */
package com.welviro.launcher.go.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.welviro.launcher.go.AppInfo;
import com.welviro.launcher.go.R;

import java.util.ArrayList;

/**
 * The apps of one picker page: 16 of the list, from page * 16 on. A picked app's cell is shown
 * activated.
 */
final class PickAppsAdapter extends BaseAdapter
{
  static final int PAGE_SIZE = 16;
  private final Context context;
  private final ArrayList apps;
  private final int page;

  PickAppsAdapter(Context context, ArrayList apps, int page)
  {
    this.context = context;
    this.apps = apps;
    this.page = page;
  }

  @Override
  public final int getCount()
  {
    // With 20 apps, page 0 has 16 cells and page 1 has 4, while page 2 clamps 20 - 32 to 0.
    return Math.max(0, Math.min(PAGE_SIZE, this.apps.size() - this.page * PAGE_SIZE));
  }

  @Override
  public final Object getItem(int position)
  {
    return this.apps.get(this.page * PAGE_SIZE + position);
  }

  @Override
  public final long getItemId(int position)
  {
    // Ids are indexes into the whole list, so they stay unique across pages.
    return this.page * PAGE_SIZE + position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ShortCutView cell = (ShortCutView)convertView;
    if (cell == null)
    {
      cell = new ShortCutView(this.context);
      // The background is set only on a new cell; a reused cell already has it.
      cell.setItemBackground(R.drawable.pick_item_bg);
    }
    AppInfo app = (AppInfo)getItem(position);
    cell.setIcon(app.getIcon());
    cell.setTitle(String.valueOf(app.getTitle()));
    // Without a PickItemClickListener on the grid, every cell is shown not activated.
    AdapterView.OnItemClickListener listener = ((AdapterView)parent).getOnItemClickListener();
    cell.setActivated(listener instanceof PickItemClickListener
        && ((PickItemClickListener)listener).view.selectedApps.contains(app));
    return cell;
  }
}
