/*
 * A Dialog that always uses the CustomDialog style. DialogBuilder supplies its content.
 */
package com.welviro.launcher.go.download;

import android.app.Dialog;
import android.content.Context;

import com.welviro.launcher.go.R;

public final class StyledDialog extends Dialog {
    public StyledDialog(Context context) {
        super(context, R.style.CustomDialog);
    }
}
