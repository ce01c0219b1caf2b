/*
 * Home-button handler on a screen cell; it makes that screen the workspace's home screen and
 * refreshes the grid so the home marker moves to it.
 */
package com.welviro.launcher.go.screenmanager;

import android.view.View;

final class SetHomeClickListener
  implements View.OnClickListener
{
  final ScreenAdapter adapter;
  final int position;

  SetHomeClickListener(ScreenAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    this.adapter.workspace.setHomeScreen(this.position);
    this.adapter.notifyDataSetChanged();
  }
}
