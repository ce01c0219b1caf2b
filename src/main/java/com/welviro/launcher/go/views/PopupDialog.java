/*
 * Drops the platform title bar so that DialogBuilder's title area is the only heading.
 */
package com.welviro.launcher.go.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The launcher's dialog, laid out by DialogBuilder: no window title, the builder's own title
 * area instead.
 */
public class PopupDialog extends Dialog
{
  public PopupDialog(Context context)
  {
    super(context);
    // Must run before any content is set, which DialogBuilder does later.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }
}
