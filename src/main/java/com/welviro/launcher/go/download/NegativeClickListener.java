package com.welviro.launcher.go.download;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener
  implements View.OnClickListener
{
  final DialogBuilder builder;
  final StyledDialog dialog;

  NegativeClickListener(DialogBuilder builder, StyledDialog dialog)
  {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // The dialog is not dismissed here; the listener has to do it.
    this.builder.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
  }
}
