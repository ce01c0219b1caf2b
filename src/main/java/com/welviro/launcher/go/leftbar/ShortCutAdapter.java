/*
 * Turns each list item into a new ShortCutView. TabState items become tiles with a background
 * chosen by position, a label and an icon for their status. IconEntry items get a title and an
 * optional icon, with no background. Count and items come straight from the list, and each item's
 * id is its position.
 */
package com.welviro.launcher.go.leftbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welviro.launcher.go.ItemInfo;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.views.ShortCutView;

import java.util.ArrayList;

public final class ShortCutAdapter extends BaseAdapter 
{
    private Context context;
    /**
     * The list is kept by reference, not copied, so changes the caller makes to it are seen here.
     */
    private ArrayList items;

    public ShortCutAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public final int getCount() { return this.items.size(); }
    public final Object getItem(int position) { return this.items.get(position); }
    public final long getItemId(int position) { return position; }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemInfo info = (ItemInfo)items.get(position);
        // convertView is not reused; each call builds a new view.
        ShortCutView v = new ShortCutView(context);
        if (info instanceof TabState) {
            TabState state = (TabState)info;
            
            // Positions 0 to 5 get the first tile background and position 6 onward gets the
            // second.
            if (position < 6) {
                v.setItemBackground(R.drawable.tool_qset_bg_unselect);
            } else {
                v.setItemBackground(R.drawable.tool_qset_bg2_unselect);
            }
            
            v.setTitle(state.label);
            // status selects the icon from icons and must be a valid index into it.
            // SettingReceiver sets it to 0, 1 or 2.
            v.setIconResource(state.icons[state.status]);
            
        } else if (info instanceof IconEntry) {
            IconEntry entry = (IconEntry)info;
            
            v.setBackgroundDrawable(null);
            v.setTitle(entry.title);
            // An iconRes of 0 or less counts as no icon and leaves the view's default.
            if (entry.iconRes > 0)
                v.setIconResource(entry.iconRes);
        }
        
        // Items of neither type come back as a plain ShortCutView with nothing set.
        return v;
    }
}
