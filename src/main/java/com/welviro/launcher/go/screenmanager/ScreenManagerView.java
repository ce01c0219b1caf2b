/*
 * Full-screen overlay that hosts the screen-manager grid over a semi-transparent background. It
 * builds a three-column DragGridView backed by a ScreenAdapter, which also receives the grid's
 * drag events; setWorkspace must be called before the grid shows any cells. Removal requests
 * arrive as broadcasts from cell close buttons, handled by a receiver registered on attach and
 * unregistered on detach. They lead to requestRemoveScreen, which deletes an empty screen at once
 * and asks for confirmation otherwise. At most one confirmation dialog is kept, and it is
 * dismissed when the view detaches.
 */
package com.welviro.launcher.go.screenmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.welviro.launcher.go.CellLayout;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.Workspace;
import com.welviro.launcher.go.views.DialogBuilder;
import com.welviro.launcher.go.views.DragGridView;
import com.welviro.launcher.go.views.PopupDialog;

public class ScreenManagerView extends FrameLayout
{
  Context context;
  PopupDialog dialog;
  private DragGridView gridView;
  ScreenAdapter adapter;
  Workspace workspace;
  private BroadcastReceiver removeReceiver = new RemoveScreenReceiver(this);

  public ScreenManagerView(Context context)
  {
    super(context);
    this.context = context;
    // Black at about half opacity, so the screens behind the overlay stay faintly visible.
    setBackgroundColor(0x80000000);
    this.gridView = new DragGridView(context);
    this.adapter = new ScreenAdapter(context);
    this.gridView.setAdapter(this.adapter);
    this.gridView.setNumColumns(3);
    this.gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
    Resources resources = context.getResources();
    this.gridView.setPadding(resources.getDimensionPixelSize(R.dimen.screen_manager_left_padding), resources.getDimensionPixelSize(R.dimen.screen_manager_top_padding), resources.getDimensionPixelSize(R.dimen.screen_manager_right_padding), resources.getDimensionPixelSize(R.dimen.screen_manager_bottom_padding));
    this.gridView.setOnItemClickListener(new ScreenItemClickListener(this));
    // The adapter gets the drag callbacks directly, so reordering always goes through
    // ScreenAdapter.drop.
    this.gridView.setDragListener(this.adapter);
    this.gridView.setVisibility(View.VISIBLE);
    addView(this.gridView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
  }

  /** Removes the screen at the position, asking first when it still holds items. */
  void requestRemoveScreen(int position)
  {
    // Positions out of range, and calls made before a workspace is set, are ignored without
    // notice.
    if ((this.workspace != null) && (position >= 0) && (position < this.workspace.getChildCount()))
    {
      if (((CellLayout)this.workspace.getChildAt(position)).getChildCount() > 0)
      {
        // Dismisses any earlier dialog so that only one is on screen.
        if (this.dialog != null)
          this.dialog.dismiss();
        DialogBuilder builder = new DialogBuilder(this.context);
        builder.setTitle(R.string.screen_manager_title);
        builder.setMessage(R.string.screen_manager_delete_warning);
        builder.setPositiveButton(R.string.delete, new ConfirmDeleteListener(this, position));
        builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
        this.dialog = builder.create();
        this.dialog.show();
      }
      else
      {
        this.workspace.removeScreen(position);
        this.adapter.notifyDataSetChanged();
      }
    }
  }

  public final void setWorkspace(Workspace workspace)
  {
    this.workspace = workspace;
    if (this.adapter != null)
      this.adapter.setWorkspace(workspace);
  }

  @Override
  protected void onAttachedToWindow()
  {
    Log.d("dev_user", "ScreenManagerView onAttachedToWindow");
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.welviro.launcher.go.screenmanager.ACTION_REMOVE_SCREEN");
    // Registered here and unregistered in onDetachedFromWindow; the two calls must stay paired,
    // because unregistering a receiver that is not registered throws.
    this.context.registerReceiver(this.removeReceiver, filter);
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow()
  {
    Log.d("dev_user", "ScreenManagerView onDetachedFromWindow");
    this.context.unregisterReceiver(this.removeReceiver);
    if (this.dialog != null)
    {
      this.dialog.dismiss();
      this.dialog = null;
    }
    super.onDetachedFromWindow();
  }
}
