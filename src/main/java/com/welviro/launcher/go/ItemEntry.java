/*
 * An immutable menu entry whose title and optional icon are resolved from resource ids when it is
 * constructed.
 */
package com.welviro.launcher.go;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ItemEntry {
    public final int id;

    public final Drawable icon;

    public final CharSequence title;

    @SuppressWarnings("unused")
    final ItemHost owner;
    public ItemEntry(ItemHost parent,
            Resources res,
            int title,
            int icon,
            int id) {
        owner = parent;
        this.title = res.getString(title);
        // An icon id of -1 means the entry has no icon, and icon is left null.
        if(icon!=-1){
            this.icon = res.getDrawable(icon);
        }else{
            this.icon = null;
        }
        // The caller's id is kept as is, for identifying which entry was chosen.
        this.id = id;
    }
}
