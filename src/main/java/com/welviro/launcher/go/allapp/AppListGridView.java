/*
 * Lays out one page of the apps list as a grid four cells wide and turns gestures into drag and
 * move calls. While no drag runs, touches go to a GestureDetector; beginDrag needs selectedIndex
 * set and turns drag mode on. During a drag, each move reports the finger to the callback.
 * Reaching a new cell schedules message 1 after a delay, and the dragged child then moves there.
 * Page indexes become list indexes by adding currentPage * pageSize.
 */
package com.welviro.launcher.go.allapp;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welviro.launcher.go.R;

/**
 * One page of the all-apps grid: four columns of ShortCutViews. A tap and a long-press drag go to
 * the GridCallback; holding a dragged app over another cell moves it there.
 */
public class AppListGridView extends ViewGroup {

    private static final int COLUMNS = 4;

    /** Delay before a dragged app takes the cell it is held over. */
    private static final int MOVE_DELAY = 300;

    GridCallback callback;

    /** The child under the finger, -1 for none. */
    int selectedIndex = -1;

    int currentPage;

    int pageSize;

    /** The cell the dragged app moves to when GridHandler's message 1 arrives. */
    int targetPosition = -1;

    private final GestureDetector gestureDetector;

    private final GridHandler handler;

    private boolean dragging;

    private int movedFrom = -1;

    private final int cellHeight;

    private final Rect hitRect = new Rect();

    public AppListGridView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GridGestureListener(this));
        handler = new GridHandler(this);
        cellHeight = getResources().getDimensionPixelSize(R.dimen.workspace_cell_height);
    }

    /** Shows the apps page * pageSize .. page * pageSize + pageSize - 1 of the adapter. */
    public final void bindPage(AppListAdapter adapter, int page, int pageSize) {
        removeAllViews();
        this.currentPage = page;
        this.pageSize = pageSize;
        // Example: 40 apps, page 2 and page size 16 give list indexes 32 to 39, so the last page
        // can hold fewer children.
        int end = Math.min(adapter.getCount(), (page + 1) * pageSize);
        // Views are made fresh, since no view is passed for reuse; children are page-relative, so
        // child 0 is list index page * pageSize.
        for (int i = page * pageSize; i < end; i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    public final void setGridCallback(GridCallback callback) {
        this.callback = callback;
    }

    /** Returns the child at the point, in this view's coordinates, or -1. */
    public final int indexAt(int x, int y) {
        // Searched from the last child, so the one drawn on top wins where hit rectangles overlap.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).getHitRect(hitRect);
            if (hitRect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /** Starts dragging the selected child; the callback gets screen coordinates. */
    final void beginDrag(MotionEvent e) {
        // Without a selected child or a callback, no drag starts.
        if (selectedIndex < 0 || callback == null) {
            return;
        }
        dragging = true;
        // Cleared so the first move of the drag always counts as entering a new cell.
        targetPosition = -1;
        callback.onItemDrag(currentPage * pageSize + selectedIndex, getChildAt(selectedIndex),
                (int) e.getRawX(), (int) e.getRawY());
    }

    /** Moves the dragged child to the given cell. */
    final void scrollToPosition(int position) {
        if (!dragging || position < 0 || position >= getChildCount() || position == selectedIndex) {
            return;
        }
        // Only the first origin is kept, so several hops in one drag report one move; going from 2
        // to 5 and then 7 keeps movedFrom 2 and ends with selectedIndex 7.
        if (movedFrom < 0) {
            movedFrom = selectedIndex;
        }
        View child = getChildAt(selectedIndex);
        removeViewAt(selectedIndex);
        addView(child, position);
        selectedIndex = position;
    }

    /** Reports the move done by scrollToPosition as indexes of the whole list. */
    final void notifyScrollListener() {
        if (movedFrom >= 0 && callback != null) {
            int base = currentPage * pageSize;
            // Example: page 1, page size 16, movedFrom 2 and selectedIndex 7 report a move from 18
            // to 23.
            callback.onItemMoved(base + movedFrom, base + selectedIndex);
        }
        // Reset, so a second call with no new move reports nothing.
        movedFrom = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            // Always claims the event, so the detector sees the whole gesture.
            gestureDetector.onTouchEvent(event);
            return true;
        }
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        View child = getChildAt(selectedIndex);
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // The callback gets screen coordinates, while the cell search below uses this view's
            // own coordinates.
            callback.onItemDrag(currentPage * pageSize + selectedIndex, child, x, y);
            int target = indexAt((int) event.getX(), (int) event.getY());
            // The timer restarts only when the finger enters another cell, so holding still over
            // one cell lets the message fire after MOVE_DELAY.
            if (target != targetPosition) {
                targetPosition = target;
                handler.removeMessages(1);
                // Over empty space or over the dragged app's own cell, nothing is scheduled.
                if (target >= 0 && target != selectedIndex) {
                    handler.sendEmptyMessageDelayed(1, MOVE_DELAY);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            // A pending move is dropped, so nothing moves after the drop.
            handler.removeMessages(1);
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled drag drops nowhere.
                x = y = Integer.MIN_VALUE;
            }
            callback.onItemDrop(child, x, y);
            break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rows round up, so 10 children give 3 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        // With an unspecified height the grid asks for all its rows; otherwise it takes the given
        // height.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? rows * cellHeight : MeasureSpec.getSize(heightMeasureSpec);
        // Integer division: a width of 481 gives cells of 120 pixels, leaving one pixel unused at
        // the right.
        int cellWidth = width / COLUMNS;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / COLUMNS;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // Child i takes column i % 4 and row i / 4; for example, child 6 sits in column 2, row
            // 1.
            int left = (i % COLUMNS) * cellWidth;
            int top = (i / COLUMNS) * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
