/*
 * Click handler for the grid's add cell; it asks the workspace to add a screen and then refreshes
 * the adapter so the new cell appears.
 */
package com.welviro.launcher.go.screenmanager;

import android.view.View;

final class AddScreenClickListener
  implements View.OnClickListener
{
  final ScreenAdapter adapter;

  AddScreenClickListener(ScreenAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    // Nothing happens while the adapter has no workspace.
    if (this.adapter.workspace != null)
    {
      this.adapter.workspace.addScreen(-1);
      this.adapter.notifyDataSetChanged();
    }
  }
}
