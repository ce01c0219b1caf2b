/*
 * Handles the apply and delete buttons of a ThemePreview for its packageName. Apply broadcasts an
 * apply request and finishes with result 1. Delete opens the system uninstall request for the
 * package and finishes with result 3, leaving the caller to react to that code.
 */
package com.welviro.launcher.go.download;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welviro.launcher.go.R;

final class PreviewButtonListener
  implements View.OnClickListener
{
  final ThemePreview preview;

  PreviewButtonListener(ThemePreview preview)
  {
    this.preview = preview;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.previw_button_apply:
      ThemeUtils.broadcastApply(this.preview, this.preview.packageName);
      this.preview.setResult(1);
      this.preview.finish();
      break;
    case R.id.previw_button_del:
      Uri uri = Uri.parse("package:" + this.preview.packageName);
      Intent intent = new Intent("android.intent.action.DELETE", uri);
      this.preview.startActivity(intent);
      this.preview.setResult(3);
      this.preview.finish();
      break;
    }
  }
}
