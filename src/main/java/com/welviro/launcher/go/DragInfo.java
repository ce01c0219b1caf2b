/*
 * Plain holder of a drop position. When inDockbar is true, cellX is the dock slot;
 * Dockbar.addShortcut reads only cellX.
 */
package com.welviro.launcher.go;

/**
 * Where items are to be added: a cell of a workspace screen, or a dock slot.
 */
final class DragInfo {
    boolean inDockbar;
    int screen;
    /** The cell on the screen, or the slot in the dock (cellX). */
    int cellX;
    int cellY;

    DragInfo(boolean inDockbar, int screen, int cellX, int cellY) {
        this.inDockbar = inDockbar;
        this.screen = screen;
        this.cellX = cellX;
        this.cellY = cellY;
    }
}
