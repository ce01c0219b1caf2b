package com.welviro.launcher.go.download;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welviro.launcher.go.R;

/**
 * Builds a StyledDialog from the wallpaper_custom_dialog layout. Parts with nothing set are hidden
 * or left as laid out.
 */
public final class DialogBuilder {
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private View titleView;
    private View contentView;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    private Context context;

    public DialogBuilder(Context paramContext) {
        this.context = paramContext;
    }

    public final DialogBuilder setDeleteMessage() {
        // The resource must be plain text; a styled string comes back as a Spanned and the cast
        // throws.
        message = (String) context.getText(R.string.delete_wallpaper_msg);
        return this;
    }

    public final DialogBuilder setDeleteButton(DialogInterface.OnClickListener paramOnClickListener) {
        positiveText = (String) context.getText(R.string.delete);
        positiveListener = paramOnClickListener;
        return this;
    }

    public final DialogBuilder setDeleteTitle() {
        title = (String) context.getText(R.string.delete);
        return this;
    }

    public final DialogBuilder setCancelButton(DialogInterface.OnClickListener paramOnClickListener) {
        negativeText = (String) context.getText(R.string.cancel);
        negativeListener = paramOnClickListener;
        return this;
    }

    public final StyledDialog create() {
        LayoutInflater localLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        StyledDialog localStyledDialog = new StyledDialog(context);
        View localView = localLayoutInflater.inflate(R.layout.wallpaper_custom_dialog, null);
        // Full width, height wrapping the content.
        localStyledDialog.addContentView(localView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A text title takes precedence over a custom title view.
        if (title != null)
            ((TextView) localView.findViewById(R.id.title)).setText(title);
        else if (titleView != null) {
            ((LinearLayout) localView.findViewById(R.id.titleLayout)).removeAllViews();
            ((LinearLayout) localView.findViewById(R.id.titleLayout)).addView(titleView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A button with no text is hidden. Text without a listener shows a button that does
        // nothing when tapped.
        if (positiveText != null) {
            ((Button) localView.findViewById(R.id.positiveButton)).setText(positiveText);
            if (positiveListener != null)
                ((Button) localView.findViewById(R.id.positiveButton)).setOnClickListener(new PositiveClickListener(this,
                        localStyledDialog));
        } else {
            localView.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }
        if (negativeText != null) {
            ((Button) localView.findViewById(R.id.negativeButton)).setText(negativeText);
            if (negativeListener != null)
                ((Button) localView.findViewById(R.id.negativeButton)).setOnClickListener(new NegativeClickListener(this,
                        localStyledDialog));
        } else {
            localView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }
        // A message takes precedence over custom content, which wraps in both directions.
        if (message != null)
            ((TextView) localView.findViewById(R.id.message)).setText(message);
        else if (contentView != null) {
            ((LinearLayout) localView.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout) localView.findViewById(R.id.content)).addView(contentView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Returned without being shown, so the caller must call show().
        return localStyledDialog;
    }
}
