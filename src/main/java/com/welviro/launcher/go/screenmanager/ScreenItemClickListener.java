/*
 * Item-click handler for the grid: tapping a screen cell makes it the workspace's current screen
 * and closes the screen manager through the launcher. The adapter reports the add cell as
 * disabled, so only screen positions arrive here.
 */
package com.welviro.launcher.go.screenmanager;

import android.view.View;
import android.widget.AdapterView;

final class ScreenItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ScreenManagerView view;

  ScreenItemClickListener(ScreenManagerView view)
  {
    this.view = view;
  }

  @Override
  public final void onItemClick(AdapterView parent, View itemView, int position, long id)
  {
    this.view.workspace.setCurrentScreen(position);
    this.view.workspace.getLauncher().hideScreenManager();
  }
}
