/*
 * Positive-button handler for the delete dialog; it removes the screen at the position captured
 * when the dialog was built, then refreshes the grid.
 */
package com.welviro.launcher.go.screenmanager;

import android.content.DialogInterface;

final class ConfirmDeleteListener
  implements DialogInterface.OnClickListener
{
  final ScreenManagerView view;
  final int position;

  ConfirmDeleteListener(ScreenManagerView view, int position)
  {
    this.view = view;
    // The index is fixed at construction and is used as is when the user confirms.
    this.position = position;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.view.workspace.removeScreen(this.position);
    this.view.adapter.notifyDataSetChanged();
  }
}
