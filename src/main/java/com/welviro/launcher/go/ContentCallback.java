package com.welviro.launcher.go;

/**
 * A page of the left bar that is shown while drags run: the DragController asks it first where a
 * drag ends.
 */
public interface ContentCallback {
    /**
     * A drag ended at (x, y), in window coordinates. Returns true when the page took the item there
     * (e.g. reordered its own list); false leaves the drop to the home screen.
     */
    boolean onDrop(int x, int y, Object info);
}
