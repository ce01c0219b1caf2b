package com.welviro.launcher.go;

/**
 * Where an item that waits for another activity's result is to be added.
 */
public class PendingAddInfo {
    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;
}
