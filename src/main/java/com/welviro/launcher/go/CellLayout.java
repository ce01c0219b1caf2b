/*
 * Positions each child by the ItemInfo in its tag. Measuring gives a child its cell size times its
 * span, and layout puts its top-left at its cell; both split the padded size into COLUMNS by ROWS.
 * The same tags feed the occupancy map, which findVacantCellNear searches, and the lookups from a
 * point or a cell to a child. The view never consumes touches; it only notes the cell under each
 * press.
 */
package com.welviro.launcher.go;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One screen of the workspace: a grid of COLUMNS x ROWS cells, each child placed at its item's
 * cell with its span.
 */
public class CellLayout extends ViewGroup {
    static final int COLUMNS = 4;
    static final int ROWS = 5;

    /** The cell under the last press, for a long press on an empty cell. */
    int downCellX = -1;
    int downCellY = -1;

    public CellLayout(Context context) {
        super(context);
        // It draws nothing of its own, so the framework may skip its onDraw; children still draw
        // through dispatchDraw.
        setWillNotDraw(true);
    }

    /** One flag per cell, row by row: true where an item lies. */
    public boolean[] getOccupiedCells() {
        // Index is y*COLUMNS+x; for example, cell (2,1) is index 6.
        boolean[] occupied = new boolean[COLUMNS * ROWS];
        for (int i = 0; i < getChildCount(); i++) {
            ItemInfo info = (ItemInfo) getChildAt(i).getTag();
            // Children without a tag or with a negative cell take no space.
            if (info == null || info.cellX < 0 || info.cellY < 0) {
                continue;
            }
            // A span reaching past the grid edge is cut at the edge instead of writing outside the
            // array.
            for (int x = info.cellX; x < info.cellX + info.spanX && x < COLUMNS; x++) {
                for (int y = info.cellY; y < info.cellY + info.spanY && y < ROWS; y++) {
                    occupied[y * COLUMNS + x] = true;
                }
            }
        }
        return occupied;
    }

    /** The free cell for a spanX x spanY item nearest to (cellX, cellY); null when none is free. */
    int[] findVacantCellNear(int cellX, int cellY, int spanX, int spanY) {
        boolean[] occupied = getOccupiedCells();
        int[] best = null;
        int bestDistance = Integer.MAX_VALUE;
        // Only positions where the whole span lies inside the grid are tried. For a 4x1 item, only
        // x = 0 is possible.
        for (int y = 0; y + spanY <= ROWS; y++) {
            for (int x = 0; x + spanX <= COLUMNS; x++) {
                if (fits(occupied, x, y, spanX, spanY)) {
                    // Squared distance: from (0,0), a free (1,1) scores 2 and beats a free (2,0)
                    // at 4. On a tie, the first found in row-by-row order wins, since only a
                    // strictly smaller distance replaces it.
                    int d = (x - cellX) * (x - cellX) + (y - cellY) * (y - cellY);
                    if (d < bestDistance) {
                        bestDistance = d;
                        best = new int[] {x, y};
                    }
                }
            }
        }
        return best;
    }

    /**
     * findVacantCellNear passes only spans that lie inside the grid, so the index stays in range.
     */
    private static boolean fits(boolean[] occupied, int cellX, int cellY, int spanX, int spanY) {
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupied[y * COLUMNS + x]) {
                    return false;
                }
            }
        }
        return true;
    }

    int cellWidth() {
        // At least 1, so pointToCell never divides by zero while the view still has width 0 before
        // its first layout.
        return Math.max(1, (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMNS);
    }

    int cellHeight() {
        return Math.max(1, (getHeight() - getPaddingTop() - getPaddingBottom()) / ROWS);
    }

    /** The cell {x, y} under the point (x, y) of this view, clamped to the grid. */
    int[] pointToCell(int x, int y) {
        // Integer division truncates toward zero, and the clamp catches the rest. With no padding
        // and 90 px cells, x = 200 gives column 2, and x = 500 gives 5, which is clamped to 3.
        int cx = (x - getPaddingLeft()) / cellWidth();
        int cy = (y - getPaddingTop()) / cellHeight();
        return new int[] {Math.max(0, Math.min(COLUMNS - 1, cx)), Math.max(0, Math.min(ROWS - 1, cy))};
    }

    /** The child whose cells hold (cellX, cellY), or null. */
    View getChildAtCell(int cellX, int cellY) {
        for (int i = 0; i < getChildCount(); i++) {
            ItemInfo info = (ItemInfo) getChildAt(i).getTag();
            // Tested against the full span, so a 4x1 item at (0,2) is returned for any cell of row
            // 2 from (0,2) to (3,2).
            if (info != null && cellX >= info.cellX && cellX < info.cellX + info.spanX
                    && cellY >= info.cellY && cellY < info.cellY + info.spanY) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only notes the cell; returning false lets the children and the normal touch path still
        // get the whole gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int[] cell = pointToCell((int) ev.getX(), (int) ev.getY());
            downCellX = cell[0];
            downCellY = cell[1];
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Same formula as cellWidth and cellHeight, but taken from the spec size, because getWidth
        // is not yet updated during measuring.
        int cw = Math.max(1, (width - getPaddingLeft() - getPaddingRight()) / COLUMNS);
        int ch = Math.max(1, (height - getPaddingTop() - getPaddingBottom()) / ROWS);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = (ItemInfo) child.getTag();
            // An untagged child is measured as one cell and laid out at (0,0).
            int sx = info == null ? 1 : info.spanX;
            int sy = info == null ? 1 : info.spanY;
            child.measure(MeasureSpec.makeMeasureSpec(cw * sx, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ch * sy, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cw = cellWidth();
        int ch = cellHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = (ItemInfo) child.getTag();
            int left = getPaddingLeft() + (info == null ? 0 : info.cellX) * cw;
            int top = getPaddingTop() + (info == null ? 0 : info.cellY) * ch;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /** Public, so that the screen manager can draw a screen's thumbnail. */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
