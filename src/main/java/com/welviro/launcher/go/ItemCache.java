package com.welviro.launcher.go;

/**
 * The model's item cache. The model creates it; nothing fills or reads it.
 */
final class ItemCache {
}
