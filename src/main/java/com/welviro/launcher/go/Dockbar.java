/*
 * Lays out SLOTS equal-width FrameLayouts with the all-apps button inserted before the middle one;
 * each slot holds at most one item view. setLauncher must run before use: the Launcher receives
 * button clicks and slot long-presses, creates item views, and the theme is applied from the
 * application's theme manager. Items arrive through addInSlot, or through addShortcut, which saves
 * to the database first. Both leave an occupied slot as it is.
 */
package com.welviro.launcher.go;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welviro.launcher.go.thememanager.ThemeResources;

/**
 * The dock under the workspace: SLOTS slots for items (container -200, cellX = slot) around the
 * button that opens the all-apps drawer.
 */
public class Dockbar extends LinearLayout {
    static final int SLOTS = 4;

    Launcher launcher;
    final FrameLayout[] slots = new FrameLayout[SLOTS];
    final TextView allAppsButton;

    public Dockbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        allAppsButton = new TextView(context);
        allAppsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.all_apps_button, 0, 0);
        allAppsButton.setText(R.string.all_apps);
        allAppsButton.setTextColor(Color.WHITE);
        allAppsButton.setTextSize(10);
        allAppsButton.setGravity(Gravity.CENTER);
        for (int i = 0; i < SLOTS; i++) {
            // With 4 slots the button goes in before slot 2, giving slot 0, slot 1, the button,
            // slot 2 and slot 3 across five equal columns.
            if (i == SLOTS / 2) {
                addView(allAppsButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            slots[i] = new FrameLayout(context);
            // The tag carries the slot index, so the shared long-click listener can tell which
            // slot was pressed.
            slots[i].setTag(Integer.valueOf(i));
            addView(slots[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        allAppsButton.setOnClickListener(launcher);
        for (int i = 0; i < SLOTS; i++) {
            slots[i].setOnLongClickListener(launcher);
        }
        // Needs LauncherApplication.instance to exist by the time the launcher is set.
        applyTheme(LauncherApplication.instance.getThemeManager().getCurrentTheme());
    }

    /** The item view in a slot, or null. */
    View getItemView(int slot) {
        return slot >= 0 && slot < SLOTS && slots[slot].getChildCount() > 0 ? slots[slot].getChildAt(0) : null;
    }

    /** The slot under x (in this view), or -1 over the all-apps button. */
    int slotAt(int x) {
        for (int i = 0; i < SLOTS; i++) {
            // Uses the slot edges from the last layout; x over the button or outside every slot
            // gives -1.
            if (x >= slots[i].getLeft() && x < slots[i].getRight()) {
                return i;
            }
        }
        return -1;
    }

    /** Shows an item's view in its slot (info.cellX); a slot that holds one already keeps it. */
    void addInSlot(View view, int slot) {
        // A null view, an out-of-range slot or a filled slot is ignored without telling the
        // caller.
        if (view == null || slot < 0 || slot >= SLOTS || slots[slot].getChildCount() > 0) {
            return;
        }
        slots[slot].addView(view);
    }

    /** Adds a new shortcut to the slot of dragInfo and saves it. */
    void addShortcut(ShortcutInfo info, DragInfo dragInfo, int insertMode) {
        int slot = dragInfo.cellX;
        // Checked before saving, so an invalid or filled slot writes nothing to the database.
        if (slot < 0 || slot >= SLOTS || slots[slot].getChildCount() > 0) {
            return;
        }
        // Stored under container -200, the dock, with the slot as cellX, matching the rule
        // addInSlot and getItemView use.
        LauncherModel.addItemToDatabase(getContext(), info, -200L, -1, slot, 0, false);
        addInSlot(launcher.createItemView(info), slot);
    }

    void clearItems() {
        for (int i = 0; i < SLOTS; i++) {
            slots[i].removeAllViews();
        }
    }

    /** The theme's dock background (decor_bg), or the built-in one. */
    void applyTheme(ThemeResources theme) {
        // A null theme, or one without decor_bg, falls back to the built-in drawable.
        Drawable background = theme == null ? null : theme.getDrawable("decor_bg");
        if (background != null) {
            setBackgroundDrawable(background);
        } else {
            setBackgroundResource(R.drawable.decor_bg);
        }
    }
}
