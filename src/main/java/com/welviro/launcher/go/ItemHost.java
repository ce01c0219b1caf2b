package com.welviro.launcher.go;

/**
 * The owner of an ItemEntry.
 */
public interface ItemHost {
}
