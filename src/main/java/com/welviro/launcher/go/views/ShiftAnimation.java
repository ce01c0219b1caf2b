/*
 * Wraps one TranslateAnimation for the cell at an adapter position. startShift moves it by (dx,
 * dy), and undoShift moves it from there back to its slot, each over DURATION ms with the caller's
 * listener.
 */
package com.welviro.launcher.go.views;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a cell of the grid by (dx, dy) onto its neighbour's slot and holds it there, or back.
 */
final class ShiftAnimation
{
  private static final int DURATION = 200;
  private final DragGridView grid;
  private final int position;
  private final float dx;
  private final float dy;
  private final Animation.AnimationListener listener;

  ShiftAnimation(DragGridView grid, int position, float dx, float dy, Animation.AnimationListener listener)
  {
    this.grid = grid;
    this.position = position;
    this.dx = dx;
    this.dy = dy;
    this.listener = listener;
  }

  final int getPosition()
  {
    return this.position;
  }

  final void startShift()
  {
    animate(0, this.dx, 0, this.dy);
  }

  final void undoShift()
  {
    animate(this.dx, 0, this.dy, 0);
  }

  private void animate(float fromX, float toX, float fromY, float toY)
  {
    TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
    animation.setDuration(DURATION);
    // A TranslateAnimation moves only the drawing, not the layout; fillAfter keeps the cell drawn
    // at the end point once the animation stops.
    animation.setFillAfter(true);
    animation.setAnimationListener(this.listener);
    // position is an adapter position and becomes a child index by subtracting the first visible
    // position. The cell must be on screen, because getChildAt gives null otherwise.
    this.grid.getChildAt(this.position - this.grid.getFirstVisiblePosition()).startAnimation(animation);
  }
}
