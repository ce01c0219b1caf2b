/*
 * Handles the negative button of the update dialog by dismissing the dialog and clearing the
 * receiver's dialog field, so the next update notice builds a new dialog.
 */
package com.welviro.launcher.go.update;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final UpdateVersionReceiver receiver;

  DismissClickListener(UpdateVersionReceiver receiver)
  {
    this.receiver = receiver;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    dialogInterface.dismiss();
    this.receiver.dialog = null;
  }
}
