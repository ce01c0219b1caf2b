/*
 * Lays out a left bar page as a three-column grid and turns touches into item positions. A
 * subclass fills items in initItems and calls notifyChanged, which makes one child per item so
 * that child index and item index stay equal. pointToPosition maps a point back to an item through
 * that shared index. Subclasses override onItemTap and onItemLongPress, which do nothing here.
 */
package com.welviro.launcher.go.leftbar;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welviro.launcher.go.Launcher;

import java.util.ArrayList;

/**
 * The base of each page of the left bar: a grid whose child at index i shows items[i]. Touches go
 * through a ContentGestureListener, which reports taps and long presses by item position.
 */
public abstract class ContentLayout extends ViewGroup {
    private static final int COLUMNS = 3;

    Context context;
    /**
     * The children show this list in order. Changing it without calling notifyChanged leaves the
     * views showing the old items.
     */
    ArrayList items = new ArrayList();
    private GestureDetector detector;

    ContentLayout(Context context) {
        super(context);
        this.context = context;
        detector = new GestureDetector(context, new ContentGestureListener(this));
    }

    /** Builds the items again and shows them. */
    public void refresh() {
        initItems();
    }

    /** Fills items; a subclass adds its own and then calls notifyChanged(). */
    protected void initItems() {
        items.clear();
    }

    protected void onItemTap(int position) {
    }

    protected void onItemLongPress(int position) {
    }

    /** Rebuilds the children from items, in item order. */
    void notifyChanged() {
        removeAllViews();
        // The default views come from ShortCutAdapter; a subclass with its own item type overrides
        // this method.
        ShortCutAdapter adapter = new ShortCutAdapter(context, items);
        for (int i = 0; i < adapter.getCount(); ++i) {
            addView(adapter.getView(i, null, this));
        }
    }

    /** The position of the item under (x, y) in this view's coordinates, or -1. */
    public int pointToPosition(int x, int y) {
        // Scanning from the last child means that where children overlap, the one drawn on top
        // wins.
        for (int i = getChildCount() - 1; i >= 0; --i) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    /** Reads again the state that the items show; nothing to read by default. */
    public void updateState() {
    }

    public void attachLauncher(Launcher launcher) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every touch, also those that a child handles (such as its long click).
        detector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        // Returning true keeps the rest of each gesture coming to this view even when no child
        // takes the down event, so the detector sees whole gestures.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With width 300 each cell is 100 wide; children get exactly that width and any height
        // they ask for.
        int cellWidth = width / COLUMNS;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row ends after its third child or at the last child, adding the tallest child of
            // the row; seven children give rows of 3, 3 and 1.
            if (i % COLUMNS == COLUMNS - 1 || i == count - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / COLUMNS;
        int top = 0;
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            // The column is i % 3, and top grows by the row's tallest child after each third
            // child, matching the height summed in onMeasure. The last, partial row needs no
            // advance.
            int left = (i % COLUMNS) * cellWidth;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (i % COLUMNS == COLUMNS - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
    }
}
