/*
 * Close-button handler on a screen cell. Instead of removing the screen directly, it broadcasts
 * ACTION_REMOVE_SCREEN with the cell's position; RemoveScreenReceiver passes that position to
 * ScreenManagerView.requestRemoveScreen while the view is attached.
 */
package com.welviro.launcher.go.screenmanager;

import android.content.Intent;
import android.view.View;

final class RemoveScreenClickListener
  implements View.OnClickListener
{
  final ScreenAdapter adapter;
  final int position;

  RemoveScreenClickListener(ScreenAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent("com.welviro.launcher.go.screenmanager.ACTION_REMOVE_SCREEN");
    intent.putExtra("position", this.position);
    this.adapter.context.sendBroadcast(intent);
  }
}
