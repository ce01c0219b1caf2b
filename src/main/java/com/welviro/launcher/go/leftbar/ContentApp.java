/*
 * Keeps the left bar's app page in step with launcher.db and with app changes. Shortcuts arrive
 * through setApps, which hands them to AppHandler, and through updateApps and removeApps as apps
 * change. notifyChanged rebuilds one ShortCutView per item, tagged with its ShortcutInfo. During a
 * drag, dragItem and dragIndex name the shortcut taken from the page. onDrop puts it, or a new
 * shortcut for a dragged AppInfo, back in order and writes the changed rows with
 * LauncherModel.moveOrAddItem through launcherContext.
 */
package com.welviro.launcher.go.leftbar;

import android.content.Context;
import android.view.View;

import com.welviro.launcher.go.AppInfo;
import com.welviro.launcher.go.ContentCallback;
import com.welviro.launcher.go.DragController;
import com.welviro.launcher.go.Launcher;
import com.welviro.launcher.go.LauncherModel;
import com.welviro.launcher.go.ShortcutInfo;
import com.welviro.launcher.go.views.ShortCutView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

/**
 * The app page of the left bar: shortcuts kept in launcher.db in their own container, ordered by
 * cellX. A tap starts the app; a long press drags the shortcut, to another place in the page or
 * out to the home screen; an app dragged from the drawer onto the page is added to it.
 */
public class ContentApp extends ContentLayout implements ContentCallback {
    /** The container of the page's rows in launcher.db. */
    static final int CONTAINER = -300;

    DragController dragController;
    ShortcutInfo dragItem;
    View dragView;
    int dragIndex;
    int originalIndex;
    /** The context of the database writes, the Launcher once attached. */
    Context launcherContext;
    /**
     * The list from the last setApps call, kept for the handler's message 1.
     */
    ArrayList pendingApps;
    private AppHandler handler = new AppHandler(this);
    private View.OnLongClickListener longClickListener = new AppLongClickListener(this);

    ContentApp(Context context) {
        super(context);
        launcherContext = context;
    }

    @Override
    public void attachLauncher(Launcher launcher) {
        launcherContext = launcher;
    }

    void setController(DragController controller) {
        dragController = controller;
    }

    /** The shortcuts of the page as the model loaded them (container -300). */
    void setApps(ArrayList apps) {
        items.clear();
        pendingApps = apps;
        handler.sendEmptyMessage(1);
    }

    /**
     * Takes the page's shortcuts among apps as new or changed items, and gives the shortcuts of
     * updated apps (AppInfo) their new title and icon.
     */
    void updateApps(ArrayList apps) {
        for (int i = 0; i < apps.size(); ++i) {
            Object o = apps.get(i);
            // Only shortcuts of this page's container are taken. Removing before adding keeps a
            // changed shortcut from being listed twice and moves it to the end of items.
            if (o instanceof ShortcutInfo && ((ShortcutInfo) o).container == CONTAINER) {
                items.remove(o);
                items.add(o);
            } else if (o instanceof AppInfo) {
                AppInfo app = (AppInfo) o;
                // Each child's tag is its ShortcutInfo, set in notifyChanged, so matching the
                // component finds every shortcut of the updated app.
                for (int j = 0; j < getChildCount(); ++j) {
                    ShortcutInfo s = (ShortcutInfo) getChildAt(j).getTag();
                    if (app.componentName.equals(s.intent.getComponent())) {
                        s.title = app.title;
                        s.setIcon(app.iconBitmap);
                        ((ShortCutView) getChildAt(j)).setTitle(String.valueOf(s.title));
                        ((ShortCutView) getChildAt(j)).setIcon(s.getIcon());
                    }
                }
            }
        }
    }

    /** Drops the shortcuts of the removed apps (AppInfo) from the page and from launcher.db. */
    void removeApps(ArrayList apps) {
        HashSet packages = new HashSet();
        for (int i = 0; i < apps.size(); ++i) {
            packages.add(((AppInfo) apps.get(i)).componentName.getPackageName());
        }
        handler.post(new PackageRemovalTask(this, packages));
    }

    /** Shows the items again in their stored order. */
    static void reloadItems(ContentApp app) {
        // Sorts by ascending cellX: items with cellX 2, 0, 1 come out as 0, 1, 2, the positions
        // that onDrop writes.
        Collections.sort(app.items, new Comparator() {
            public int compare(Object a, Object b) {
                return ((ShortcutInfo) a).cellX - ((ShortcutInfo) b).cellX;
            }
        });
        app.notifyChanged();
    }

    @Override
    void notifyChanged() {
        removeAllViews();
        for (int i = 0; i < items.size(); ++i) {
            ShortcutInfo s = (ShortcutInfo) items.get(i);
            ShortCutView v = new ShortCutView(context);
            v.setIcon(s.getIcon());
            v.setTitle(String.valueOf(s.title));
            // The tag lets updateApps and the long click listener get from a view back to its
            // shortcut.
            v.setTag(s);
            v.setOnLongClickListener(longClickListener);
            addView(v);
        }
    }

    @Override
    protected void onItemTap(int position) {
        ((Launcher) launcherContext).startActivitySafely(((ShortcutInfo) items.get(position)).intent);
    }

    /**
     * A drop on the page puts the page's own dragged shortcut, or a new shortcut of a dragged app,
     * at the item under (x, y), else at the end, and stores the new order.
     */
    public boolean onDrop(int x, int y, Object info) {
        int[] location = new int[2];
        getLocationInWindow(location);
        // Turns window coordinates into page coordinates: with the page at (100, 50) in the
        // window, a drop at (130, 90) becomes (30, 40).
        x -= location[0];
        y -= location[1];
        if (!isShown() || x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return false;
        }
        ShortcutInfo item;
        if (info == dragItem && dragIndex >= 0) {
            item = dragItem;
            // Removing the shortcut from its old index before inserting keeps it listed once. The
            // position below is still read from the views as they were before the drag.
            items.remove(dragIndex);
        } else if (info instanceof AppInfo) {
            item = new ShortcutInfo((AppInfo) info);
        } else {
            return false;
        }
        int position = pointToPosition(x, y);
        // A miss or a position past the end appends. For items A, B, C with A dragged from index 0
        // onto the third cell, the list is B, C before the insert and B, C, A after it.
        items.add(position == -1 || position > items.size() ? items.size() : position, item);
        for (int i = 0; i < items.size(); ++i) {
            ShortcutInfo s = (ShortcutInfo) items.get(i);
            // Only rows whose stored container or place differs are written. In that example all
            // three move, to cellX 0, 1 and 2, while a drop back onto the same cell writes
            // nothing.
            if (s.container != CONTAINER || s.cellX != i) {
                LauncherModel.moveOrAddItem(launcherContext, s, CONTAINER, 0, i, 0);
            }
        }
        dragItem = null;
        notifyChanged();
        return true;
    }
}
