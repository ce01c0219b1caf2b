/*
 * Shows apps as swipeable pages of grids. The constructor inflates a layout containing a
 * ScrollScreenView and an optional ScreenIndicator, and registers itself as the page listener.
 * setApps replaces the app list and asks the scroll view for enough pages, naming this view as the
 * page provider. The scroll view then calls createPage for each page, which builds a GridView
 * backed by a PickAppsAdapter for that page index. Item clicks go to a PickItemClickListener bound
 * to this view. It can reach selectedApps and pickListener.
 */
package com.welviro.launcher.go.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.welviro.launcher.go.R;

import java.util.ArrayList;

public class PickAppsView extends LinearLayout
  implements PageProvider, PageListener
{
  /**
   * The same list object is handed to every page's adapter.
   */
  ArrayList appList = new ArrayList();

  private AdapterView.OnItemClickListener itemClickListener = new PickItemClickListener(this);
  Context context;
  private View contentView;
  PickListener pickListener;
  private ScreenIndicator indicator;
  private LayoutInflater inflater;
  ScrollScreenView scrollScreen;
  ArrayList selectedApps = new ArrayList();
  int initialPage = 1;
  int itemsPerPage = 16;

  public PickAppsView(Context context)
  {
    this(context, null);
  }

  public PickAppsView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    this.context = context;
    this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    this.contentView = this.inflater.inflate(R.layout.pick_applications, null);
    addView(this.contentView);

    this.indicator = (ScreenIndicator)this.contentView.findViewById(R.id.screen_indicator);
    this.scrollScreen = (ScrollScreenView)this.contentView.findViewById(R.id.scroll_screen);
    // The indicator is optional in the layout; without it, the scroll view gets no indicator.
    if (this.indicator != null)
      this.scrollScreen.setIndicator(this.indicator);

    this.scrollScreen.setPageListener(this);
  }

  @Override
  public final View createPage(int page)
  {

    GridView pageGrid = (GridView)this.inflater.inflate(R.layout.pick_grid, null);
    PickAppsAdapter adapter = new PickAppsAdapter(this.context, this.appList, page);
    pageGrid.setAdapter(adapter);
    // A fully transparent selector hides the pressed highlight.
    ColorDrawable transparentSelector = new ColorDrawable(Color.TRANSPARENT);
    pageGrid.setSelector(transparentSelector);
    pageGrid.setOnItemClickListener(this.itemClickListener);
    return pageGrid;
  }

  public final ArrayList getSelectedApps()
  {
    // Returns the live list, not a copy, so callers see later selection changes.
    return this.selectedApps;
  }

  public final void setListener(PickListener pickListener)
  {
    this.pickListener = pickListener;
  }

  public final void setApps(ArrayList apps)
  {
    this.appList.clear();
    this.appList.addAll(apps);
    // Float division rounds up. For example, with a page size of 16, 33 apps give 33 / 16.0 =
    // 2.06, so 3 pages. An empty list gives 0 pages.
    int pageCount = (int)Math.ceil(this.appList.size() / (float)PickAppsAdapter.PAGE_SIZE);
    Log.e("PickAppsView", "pageCount =" + pageCount + " size =" + this.appList.size());
    this.scrollScreen.setPages(pageCount, this);
  }

  public final void clearSelectedApps()
  {
    this.selectedApps.clear();
  }

  public final void setInitialPage(int initialPage)
  {
    this.initialPage = initialPage;
  }

  public final void setItemsPerPage(int itemsPerPage)
  {
    this.itemsPerPage = itemsPerPage;
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
  }
}
