package com.welviro.launcher.go.download;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener
  implements View.OnClickListener
{
  final DialogBuilder builder;
  final StyledDialog dialog;

  PositiveClickListener(DialogBuilder paramDialogBuilder, StyledDialog paramStyledDialog)
  {
    this.builder = paramDialogBuilder;
    this.dialog = paramStyledDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The dialog is not dismissed here; the listener has to do it.
    this.builder.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
  }
}
