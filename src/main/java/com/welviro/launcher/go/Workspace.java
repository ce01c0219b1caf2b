/*
 * Holds the home screens as CellLayout children laid side by side and scrolled so that one screen
 * fills the view. Adding, removing or moving a screen builds a map from old to new screen numbers
 * and passes it to changeScreens. That method moves the home and current screens, renumbers each
 * item's screen, saves the preferences and hands the map to the launcher. Touch moves go to the
 * cells until they pass the touch slop, and a release then snaps to a screen. The launcher field
 * must be set before setup, since each new screen gets it as its long-click listener.
 */
package com.welviro.launcher.go;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * The home screen: side-by-side screens of CellLayout, one shown at a time, paged by a swipe.
 * The number of screens and the home screen are kept in the "launcher" preferences; the items'
 * screen numbers follow their screens in launcher.db.
 */
public class Workspace extends ViewGroup {
    static final int MAX_SCREENS = 9;
    static final String PREFS = "launcher";

    Launcher launcher;
    private int currentScreen;
    private int homeScreen;
    private Folder openFolder;
    private float downX;
    private int downScroll;
    private boolean paging;
    private final int touchSlop;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Launcher getLauncher() {
        return launcher;
    }

    /** Builds count empty screens and shows the home screen. */
    void setup(int count, int home) {
        // Old screens and their items are dropped, so every screen starts empty.
        removeAllViews();
        // Example: count 12 gives 9 screens and count 0 gives one; home 10 with 9 screens becomes
        // 8.
        for (int i = 0; i < Math.max(1, Math.min(MAX_SCREENS, count)); i++) {
            addView(newScreen());
        }
        // Clamped only after the screens exist, because the upper bound is the screen count.
        homeScreen = Math.max(0, Math.min(getChildCount() - 1, home));
        setCurrentScreen(homeScreen);
    }

    private CellLayout newScreen() {
        CellLayout screen = new CellLayout(getContext());
        screen.setOnLongClickListener(launcher);
        return screen;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public void setCurrentScreen(int screen) {
        // Out-of-range numbers are clamped. Before the first layout the width is 0, so the scroll
        // lands at 0, and onLayout scrolls again with the real width.
        currentScreen = Math.max(0, Math.min(getChildCount() - 1, screen));
        scrollTo(currentScreen * getWidth(), 0);
    }

    public int getHomeScreen() {
        return homeScreen;
    }

    public void setHomeScreen(int screen) {
        homeScreen = Math.max(0, Math.min(getChildCount() - 1, screen));
        // The home screen is written to the preferences at once, together with the screen count.
        save();
    }

    /** Adds an empty screen at index, -1 appends; at most MAX_SCREENS. */
    public void addScreen(int index) {
        int count = getChildCount();
        // At the limit the call does nothing, and nothing is saved.
        if (count >= MAX_SCREENS) {
            return;
        }
        if (index < 0 || index > count) {
            index = count;
        }
        // map[i] is the new number of old screen i; for example, 3 screens and index 1 give [0, 2,
        // 3], so old screens 1 and 2 move right by one.
        int[] map = new int[count];
        for (int i = 0; i < count; i++) {
            map[i] = i < index ? i : i + 1;
        }
        // The view is added before changeScreens, so the renumbering there walks the new order.
        addView(newScreen(), index);
        changeScreens(map);
    }

    /** Removes a screen and the items on it; the last screen stays. */
    public void removeScreen(int index) {
        int count = getChildCount();
        // The only screen, or an index out of range, is left alone.
        if (count <= 1 || index < 0 || index >= count) {
            return;
        }
        // Example: 3 screens with index 1 removed give [0, -1, 1]. The -1 marks the removed
        // screen, whose item views go with its CellLayout.
        int[] map = new int[count];
        for (int i = 0; i < count; i++) {
            map[i] = i == index ? -1 : (i < index ? i : i - 1);
        }
        removeViewAt(index);
        changeScreens(map);
    }

    /** Moves the screen at from to the place to; the screens between shift by one. */
    public void moveScreen(int from, int to) {
        int count = getChildCount();
        if (from < 0 || from >= count || to < 0 || to >= count || from == to) {
            return;
        }
        // Example: 3 screens moving 0 to 2 give [2, 0, 1], and moving 2 to 0 gives [1, 2, 0].
        int[] map = new int[count];
        for (int i = 0; i < count; i++) {
            if (i == from) {
                map[i] = to;
            } else if (from < to && i > from && i <= to) {
                map[i] = i - 1;
            } else if (from > to && i >= to && i < from) {
                map[i] = i + 1;
            } else {
                map[i] = i;
            }
        }
        // The same screen view is reinserted, so its items keep their views; the map was built
        // beforehand from the old order.
        View screen = getChildAt(from);
        removeViewAt(from);
        addView(screen, to);
        changeScreens(map);
    }

    /** map[old screen] = new screen or -1: follows the home and current screen, the items, and saves. */
    private void changeScreens(int[] map) {
        // A home screen that was removed, or that lies past the map, falls back to screen 0; the
        // current screen follows the same rule.
        homeScreen = homeScreen < map.length && map[homeScreen] >= 0 ? map[homeScreen] : 0;
        int current = currentScreen < map.length && map[currentScreen] >= 0 ? map[currentScreen] : 0;
        // Each item's screen is set from the CellLayout now holding it, so every item view needs
        // an ItemInfo as its tag.
        for (int s = 0; s < getChildCount(); s++) {
            CellLayout layout = (CellLayout) getChildAt(s);
            for (int i = 0; i < layout.getChildCount(); i++) {
                ((ItemInfo) layout.getChildAt(i).getTag()).screen = s;
            }
        }
        // The preferences are written before the launcher gets the map, and the scroll is set last
        // so it uses the new screen count.
        save();
        launcher.saveScreens(map);
        requestLayout();
        setCurrentScreen(current);
    }

    private void save() {
        // commit writes the count and the home screen synchronously.
        SharedPreferences.Editor editor = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putInt("screen_count", getChildCount());
        editor.putInt("home_screen", homeScreen);
        editor.commit();
    }

    /** Called before each addShortcut: an open folder is closed, so the new item shows. */
    public void prepareForAdd() {
        closeFolder();
    }

    /**
     * Adds a new shortcut to the screen of dragInfo, in its cell or the free cell nearest to it,
     * and saves it.
     */
    public void addShortcut(ShortcutInfo info, DragInfo dragInfo, int insertMode) {
        // The cell from dragInfo is only a hint: findVacantCell returns the nearest free one, or
        // null when the screen is full, in which case nothing is added or saved.
        int[] cell = findVacantCell(dragInfo.screen, dragInfo.cellX, dragInfo.cellY);
        if (cell == null) {
            return;
        }
        // The row is written before the view is made, with the cell actually found rather than the
        // one asked for.
        LauncherModel.addItemToDatabase(getContext(), info, -100L, dragInfo.screen, cell[0], cell[1], false);
        addInScreen(launcher.createItemView(info), dragInfo.screen);
    }

    /** The free cell of a screen nearest to (cellX, cellY); null, after a toast, when the screen is full. */
    int[] findVacantCell(int screen, int cellX, int cellY) {
        CellLayout layout = (CellLayout) getChildAt(screen);
        // A screen number with no CellLayout counts as full and gets the same toast.
        int[] cell = layout == null ? null : layout.findVacantCellNear(cellX, cellY, 1, 1);
        if (cell == null) {
            Toast.makeText(getContext(), R.string.out_of_space, Toast.LENGTH_SHORT).show();
        }
        return cell;
    }

    /** Adds an item's view at its cell of a screen; screens are added up to the item's screen. */
    void addInScreen(View view, int screen) {
        // Null views and screens at or past MAX_SCREENS are ignored.
        if (view == null || screen < 0 || screen >= MAX_SCREENS) {
            return;
        }
        // An item on a screen beyond the current count makes screens appear up to it; for example,
        // an item on screen 4 with 2 screens adds three.
        while (getChildCount() <= screen) {
            addView(newScreen());
        }
        ((CellLayout) getChildAt(screen)).addView(view);
    }

    void clearItems() {
        closeFolder();
        // The screens stay; only their item views are removed.
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).removeAllViews();
        }
    }

    /** The CellLayout of the current screen. */
    CellLayout getCurrentLayout() {
        return (CellLayout) getChildAt(currentScreen);
    }

    public Folder getOpenFolder() {
        return openFolder;
    }

    void openFolder(FolderInfo info) {
        // Only one folder is open at a time, so opening another closes the first.
        closeFolder();
        openFolder = new Folder(launcher, info);
        launcher.dragLayer.addView(openFolder);
    }

    /**
     * Returns whether a folder was open, so the caller can tell whether the call did anything.
     */
    boolean closeFolder() {
        if (openFolder == null) {
            return false;
        }
        launcher.dragLayer.removeView(openFolder);
        openFolder = null;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downScroll = getScrollX();
            paging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // A move counts as a page swipe only once it passes the touch slop horizontally; until
            // then, taps and long presses reach the cells.
            if (Math.abs(ev.getX() - downX) > touchSlop) {
                paging = true;
            }
            break;
        default:
            break;
        }
        // Once this is true, the rest of the gesture comes to onTouchEvent, which starts from the
        // downX and downScroll noted here.
        return paging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downScroll = getScrollX();
            return true;
        case MotionEvent.ACTION_MOVE:
            // The screens follow the finger, measured from the scroll at the down.
            scrollTo(downScroll + (int) (downX - ev.getX()), 0);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            paging = false;
            // Taking at least 1 avoids a division by zero before the first layout.
            int width = Math.max(1, getWidth());
            float moved = (downX - ev.getX()) / width;
            int screen = currentScreen;
            // A swipe of more than a quarter of the width turns the page; for example, width 480
            // and 150 pixels to the left give 0.3125 and the next screen, and setCurrentScreen
            // keeps the result in range.
            if (moved > 0.25f) {
                screen++;
            } else if (moved < -0.25f && screen == 0) {
                launcher.showLeftbar();
            } else if (moved < -0.25f) {
                screen--;
            }
            // Also snaps back when the move is a quarter of the width or less.
            setCurrentScreen(screen);
            return true;
        default:
            return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            // Every screen gets exactly the workspace's own size.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Screen i is placed one width to the right of screen i - 1, and the scroll below
            // shows the current one.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        scrollTo(currentScreen * width, 0);
    }
}
