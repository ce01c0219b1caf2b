/*
 * The two orders the all-apps grid can take: by name or by install time.
 */
package com.welviro.launcher.go;

/**
 * The order of the all-apps grid.
 */
enum SortMode {
    NAME, INSTALL_TIME
}
