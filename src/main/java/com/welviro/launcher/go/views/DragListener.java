package com.welviro.launcher.go.views;

/**
 * Told by DragGridView how a cell is dragged to another position.
 */
public interface DragListener
{
  /** A drag of the cell at position starts. */
  void startDrag(int position);

  /** The cell would now be dropped at position. */
  void updateDragTarget(int position);

  /** The drag ends. */
  void drop();
}
