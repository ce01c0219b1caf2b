/*
 * Marks a container item as a live folder by setting its item type to 3.
 */
package com.welviro.launcher.go;

/**
 * A live folder (itemType 3).
 */
public class LiveFolderInfo extends ContainerItemInfo {
    public LiveFolderInfo() {
        itemType = 3;
    }
}
