/*
 * Builds a StyledDialog that asks whether to delete a wallpaper, using the wallpaper_custom_dialog
 * layout. Each setter only records a text or listener and returns the builder, so calls can be
 * chained. Nothing is inflated until create, which reads the recorded fields. Button clicks reach
 * the listeners through PositiveClickListener and NegativeClickListener, which call back into this
 * builder's listener fields.
 */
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

public final class DialogBuilder {
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private View titleView;
    private View contentView;
    /**
     * These two fields are package-private so that PositiveClickListener and NegativeClickListener
     * can read them when a button is clicked.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    private Context context;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public final DialogBuilder setDeleteMessage() {
        message = (String) context.getText(R.string.delete_wallpaper_msg);
        return this;
    }

    public final DialogBuilder setDeleteButton(DialogInterface.OnClickListener listener) {
        positiveText = (String) context.getText(R.string.delete);
        positiveListener = listener;
        return this;
    }

    public final DialogBuilder setDeleteTitle() {
        title = (String) context.getText(R.string.delete);
        return this;
    }

    public final DialogBuilder setCancelButton(DialogInterface.OnClickListener listener) {
        negativeText = (String) context.getText(R.string.cancel);
        negativeListener = listener;
        return this;
    }

    /**
     * Inflates a fresh layout on each call. Calling create twice therefore gives two separate
     * dialogs that share the same listeners.
     */
    public final StyledDialog create() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        StyledDialog dialog = new StyledDialog(context);
        View view = inflater.inflate(R.layout.wallpaper_custom_dialog, null);
        // Full width, height wrapping the content.
        dialog.addContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A title text takes priority over a custom title view. With neither set, the layout's own
        // title is left as it is.
        if (title != null)
            ((TextView) view.findViewById(R.id.title)).setText(title);
        else if (titleView != null) {
            ((LinearLayout) view.findViewById(R.id.titleLayout)).removeAllViews();
            ((LinearLayout) view.findViewById(R.id.titleLayout)).addView(titleView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A button with no text is hidden. A button with text but no listener is shown, but this
        // code attaches nothing to its click.
        if (positiveText != null) {
            ((Button) view.findViewById(R.id.positiveButton)).setText(positiveText);
            if (positiveListener != null)
                view.findViewById(R.id.positiveButton).setOnClickListener(new PositiveClickListener(this,
                        dialog));
        } else {
            view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }
        if (negativeText != null) {
            ((Button) view.findViewById(R.id.negativeButton)).setText(negativeText);
            if (negativeListener != null)
                view.findViewById(R.id.negativeButton).setOnClickListener(new NegativeClickListener(this,
                        dialog));
        } else {
            view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }
        // As with the title, a message text takes priority. A custom content view replaces
        // everything already in the content layout.
        if (message != null)
            ((TextView) view.findViewById(R.id.message)).setText(message);
        else if (contentView != null) {
            ((LinearLayout) view.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout) view.findViewById(R.id.content)).addView(contentView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return dialog;
    }
}
