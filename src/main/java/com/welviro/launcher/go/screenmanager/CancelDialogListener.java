/*
 * Negative-button handler for the delete dialog; it does nothing, so the screen is kept.
 */
package com.welviro.launcher.go.screenmanager;

import android.content.DialogInterface;

final class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  final ScreenManagerView view;

  CancelDialogListener(ScreenManagerView view)
  {
    this.view = view;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
