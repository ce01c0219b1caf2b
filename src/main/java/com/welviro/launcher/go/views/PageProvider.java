/*
 * Called by ScrollScreenView.setPages once for each page, 0 first.
 */
package com.welviro.launcher.go.views;

import android.view.View;

/**
 * Builds the pages that a ScrollScreenView shows.
 */
public interface PageProvider
{
  View createPage(int page);
}
