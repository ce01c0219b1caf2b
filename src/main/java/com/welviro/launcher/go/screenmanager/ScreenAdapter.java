/*
 * Adapter behind the screen-manager grid. It shows one cell per workspace screen, each with a
 * scaled preview, a close button and a home button, plus an optional add cell at the end. It is
 * also the grid's drag listener: startDrag records the source and hides the add cell,
 * updateDragTarget tracks the hover position, and drop moves the screen in the workspace and
 * resets both positions to -1. Every change calls notifyDataSetChanged, so the grid is rebuilt
 * from the workspace; getItem returns null and item ids are positions.
 */
package com.welviro.launcher.go.screenmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welviro.launcher.go.CellLayout;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.Workspace;
import com.welviro.launcher.go.views.DragListener;

public final class ScreenAdapter extends BaseAdapter
  implements DragListener
{
  Context context;
  /**
   * -1 means no drag is in progress; startDrag sets this and toPosition together.
   */
  private int fromPosition = -1;
  /**
   * False only between startDrag and drop, so the grid holds only screen cells while dragging.
   */
  private boolean showAddButton = true;
  private int toPosition = -1;
  Workspace workspace;

  public ScreenAdapter(Context context)
  {
    this.context = context;
  }

  @Override
  public final void drop()
  {
    this.showAddButton = true;
    // The screen moves only when both ends are known and differ; for example, dragging from 1 to 3
    // calls moveScreen(1, 3), while a drop back on 1 changes nothing.
    if ((this.fromPosition != -1) && (this.toPosition != -1) && (this.toPosition != this.fromPosition))
      this.workspace.moveScreen(this.fromPosition, this.toPosition);
    this.toPosition = -1;
    this.fromPosition = -1;
    notifyDataSetChanged();
  }

  @Override
  public final int getCount()
  {
    if (this.workspace == null)
      return 0;
    // For example, 5 screens give 6 cells; with 9 or more screens, or during a drag, the count
    // equals the number of screens.
    int count = this.workspace.getChildCount();
    // one extra cell for the add button while fewer than nine screens exist
    if ((count < 9) && (this.showAddButton))
      count++;
    return count;
  }

  @Override
  public final Object getItem(int position)
  {
    return null;
  }

  /** Only the screens are items; the add cell is not. */
  @Override
  public final boolean isEnabled(int position)
  {
    return (this.workspace != null) && (position < this.workspace.getChildCount());
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    Bitmap bitmap = null;
    View itemView = null;
    if (this.workspace != null)
    {
      // This uses the same test as getCount, so the add cell is always the last position.
      if ((this.workspace.getChildCount() < 9) && (this.showAddButton) && (position == getCount() - 1))
      {
        ImageView addButton = new ImageView(this.context);
        itemView = addButton;
        addButton.setScaleType(ImageView.ScaleType.FIT_XY);
        if (parent != null)
        {
          // Sizes the add cell like the first grid cell so it matches the screen cells; without a
          // first child it keeps the default parameters.
          View firstChild = parent.getChildAt(0);
          if (firstChild != null)
            addButton.setLayoutParams(new AbsListView.LayoutParams(firstChild.getWidth(), firstChild.getHeight()));
        }
        addButton.setImageResource(R.drawable.screen_bg_add);
        addButton.setOnClickListener(new AddScreenClickListener(this));
      }
      else
      {
        if (this.workspace != null)
        {
          itemView = LayoutInflater.from(this.context).inflate(R.layout.screen_manager_grid_item, null);
          ImageView closeView = (ImageView)itemView.findViewById(R.id.screen_manager_close);
          ImageView previewView = (ImageView)itemView.findViewById(R.id.screen_manager_preview);
          ImageView homeView = (ImageView)itemView.findViewById(R.id.screen_manager_home);
          // With a single screen the close button is hidden, so the last screen cannot be removed
          // from here.
          if (this.workspace.getChildCount() == 1)
            closeView.setVisibility(View.INVISIBLE);
          if (position == this.workspace.getCurrentScreen())
            previewView.setBackgroundResource(R.drawable.screen_bg_pressed);
          if (position == this.workspace.getHomeScreen())
            homeView.setImageResource(R.drawable.screen_home_pressed);
          // Splits the grid's inner height into three rows and subtracts the item's own vertical
          // padding; for example, height 960 with 30 padding at top and bottom gives 300, and
          // 10+10 item padding leaves 280.
          int previewHeight = (parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom()) / 3 - itemView.getPaddingTop() - itemView.getPaddingBottom();
          ViewGroup.LayoutParams layoutParams = previewView.getLayoutParams();
          layoutParams.height = previewHeight;
          previewView.setLayoutParams(layoutParams);
          if (this.workspace != null)
          {
            CellLayout cellLayout = (CellLayout)this.workspace.getChildAt(position);
            // Draws the screen's children into a bitmap at 30% scale; for example, a 480×800
            // screen gives a 144×240 preview.
            bitmap = Bitmap.createBitmap((int)(cellLayout.getWidth() * 0.3F), (int)(cellLayout.getHeight() * 0.3F), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(0.3F, 0.3F);
            cellLayout.dispatchDraw(canvas);
          }
          previewView.setImageBitmap(bitmap);
          // Each call builds new listeners bound to this cell's position, because a fresh view is
          // inflated instead of reusing convertView.
          closeView.setOnClickListener(new RemoveScreenClickListener(this, position));
          homeView.setOnClickListener(new SetHomeClickListener(this, position));
        }
        // the dragged screen stays hidden until it is dropped
        if (position == this.fromPosition)
          itemView.setVisibility(View.INVISIBLE);
      }
      // With no workspace, the incoming convertView is returned unchanged.
      convertView = itemView;
    }
    return convertView;
  }

  @Override
  public final void startDrag(int position)
  {
    // Hides the add cell and marks the start cell, so getView keeps it invisible until drop.
    this.showAddButton = false;
    this.toPosition = position;
    this.fromPosition = position;
    notifyDataSetChanged();
  }

  public final void setWorkspace(Workspace workspace)
  {
    this.workspace = workspace;
    // A new workspace always starts with the add cell shown.
    this.showAddButton = true;
    notifyDataSetChanged();
  }

  @Override
  public final void updateDragTarget(int position)
  {
    // Only records the target; nothing is refreshed or moved until drop.
    this.toPosition = position;
  }
}
