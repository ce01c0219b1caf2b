/*
 * Receives the remove-screen broadcast and forwards its position to the owning ScreenManagerView,
 * which registers it only while attached to a window.
 */
package com.welviro.launcher.go.screenmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RemoveScreenReceiver extends BroadcastReceiver
{
  final ScreenManagerView view;

  RemoveScreenReceiver(ScreenManagerView view)
  {
    this.view = view;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals("com.welviro.launcher.go.screenmanager.ACTION_REMOVE_SCREEN"))
    {
      // -1 is the default when the extra is missing, and such intents are ignored.
      int position = intent.getIntExtra("position", -1);
      if (position != -1)
        this.view.requestRemoveScreen(position);
    }
  }
}
