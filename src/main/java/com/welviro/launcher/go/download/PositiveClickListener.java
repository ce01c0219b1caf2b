package com.welviro.launcher.go.download;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener
  implements View.OnClickListener
{
  final DialogBuilder builder;
  final StyledDialog dialog;

  PositiveClickListener(DialogBuilder builder, StyledDialog dialog)
  {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // The dialog is not dismissed here; the listener has to do it.
    this.builder.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
  }
}
