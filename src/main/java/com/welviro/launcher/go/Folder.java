/*
 * Builds a title and a four-column grid over the FolderInfo it is given. The adapter reads
 * straight from info.contents, so adding to the info and notifying the adapter is all it takes to
 * show a new shortcut. Item views come from the Launcher on each getView call.
 */
package com.welviro.launcher.go;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An open folder: its name and a grid of its shortcuts, shown over the home screen. A tap on a
 * shortcut starts its app.
 */
public class Folder extends LinearLayout {
    final Launcher launcher;
    final FolderInfo info;
    final BaseAdapter adapter = new FolderAdapter();

    Folder(Launcher launcher, FolderInfo info) {
        super(launcher);
        this.launcher = launcher;
        this.info = info;
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.folder_bg);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Clickable, so presses on the panel's empty areas stop here and do not reach the home
        // screen beneath.
        setClickable(true);
        TextView title = new TextView(launcher);
        title.setText(info.title);
        title.setGravity(Gravity.CENTER);
        addView(title);
        GridView grid = new GridView(launcher);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public int getItemCount() {
        return info.getCount();
    }

    /** Adds a new shortcut at the end of the folder and saves it. */
    public void addShortcut(ShortcutInfo item) {
        // A full folder drops the shortcut without saving it or telling the caller.
        if (!info.hasRoom()) {
            return;
        }
        // Saved with the folder's id as container and the count before the add as cellX, so the
        // new item takes the next index: a folder with 3 items stores it at 3.
        LauncherModel.addItemToDatabase(launcher, item, info.id, 0, info.getCount(), 0, false);
        info.add(item);
        adapter.notifyDataSetChanged();
    }

    private final class FolderAdapter extends BaseAdapter {
        public int getCount() {
            return info.getCount();
        }

        public Object getItem(int position) {
            return info.contents.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so a new view is built for every position shown.
            View v = launcher.createItemView((ItemInfo) info.contents.get(position));
            v.setMinimumHeight(launcher.getResources().getDimensionPixelSize(R.dimen.folder_cell_height));
            return v;
        }
    }
}
