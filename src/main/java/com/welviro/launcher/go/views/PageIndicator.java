/*
 * Kept in step with a ScrollScreenView's pages; positions count from 0.
 */
package com.welviro.launcher.go.views;

/**
 * The dots under a paged view, one per page.
 */
public interface PageIndicator
{
  void addPoint();

  void setSelectedPoint(int selected);

  void removePoint(int position);
}
