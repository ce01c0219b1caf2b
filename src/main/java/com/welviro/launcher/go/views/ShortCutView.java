/*
 * Inflates shortcut_view into itself and offers setters for the icon, the title, the badge and the
 * background. It holds no data of its own, so an adapter can reuse one for any item.
 */
package com.welviro.launcher.go.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welviro.launcher.go.R;

/**
 * A grid tile: an icon over its title, with a "new" badge in the corner.
 */
public class ShortCutView extends FrameLayout {
    private final ImageView icon;

    private final TextView title;

    private final View badge;

    public ShortCutView(Context context) {
        super(context);
        // The layout's views become children of this FrameLayout, which the lookups below rely on.
        inflate(context, R.layout.shortcut_view, this);
        icon = (ImageView) findViewById(R.id.shortcut_icon);
        title = (TextView) findViewById(R.id.shortcut_title);
        badge = findViewById(R.id.shortcut_badge);
    }

    public final void setIcon(Bitmap bitmap) {
        icon.setImageBitmap(bitmap);
    }

    /**
     * Either icon setter replaces what the other one set.
     */
    public final void setIconResource(int resId) {
        icon.setImageResource(resId);
    }

    public final void setTitle(String text) {
        title.setText(text);
    }

    /** Shows or hides the "new" badge. */
    public final void setMarked(boolean marked) {
        badge.setVisibility(marked ? VISIBLE : GONE);
    }

    /**
     * Replaces the whole background; PickAppsAdapter sets it once for each new cell.
     */
    public final void setItemBackground(int resId) {
        setBackgroundResource(resId);
    }
}
