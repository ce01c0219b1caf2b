/*
 * Toggles an app in the picker's shared selection and keeps the tapped cell's activated look and
 * the pick listener in step with it.
 */
package com.welviro.launcher.go.views;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an app of the picker picks it, while fewer than itemsPerPage are picked, or unpicks it.
 */
final class PickItemClickListener implements AdapterView.OnItemClickListener
{
  final PickAppsView view;

  PickItemClickListener(PickAppsView view)
  {
    this.view = view;
  }

  @Override
  public final void onItemClick(AdapterView parent, View itemView, int position, long id)
  {
    Object app = parent.getItemAtPosition(position);
    // remove returns true when the app was already picked, so picked is true only for a new pick.
    boolean picked = !this.view.selectedApps.remove(app);
    if (picked)
    {
      // At the limit the pick is refused, with no change to the cell and no listener call.
      if (this.view.selectedApps.size() >= this.view.itemsPerPage)
        return;
      this.view.selectedApps.add(app);
    }
    if (itemView != null)
      itemView.setActivated(picked);
    if (picked && this.view.pickListener != null)
      this.view.pickListener.onItemPicked();
  }
}
