/*
 * A GridView that lets the user drag an item to a new slot. startDrag lifts the cell under the
 * last recorded touch into a floating DragView. Each ACTION_MOVE then moves that view and updates
 * targetPosition. Every item between the drag origin and the target gets a ShiftAnimation that
 * slides it one slot toward the origin. Animations that fall outside that range are undone. When
 * the last running animation ends, the DragListener is told the target. Up or cancel reports the
 * final target and calls drop(). touchX/touchY, dragPosition, targetPosition, the animations list
 * and animatingCount are shared across these steps.
 */
package com.welviro.launcher.go.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class DragGridView extends GridView
  implements Animation.AnimationListener
{
  /**
   * Counts shift animations that have started but not yet ended, through the AnimationListener
   * callbacks; each drag move resets it to 0.
   */
  private int animatingCount;
  Context context;
  /**
   * The last touch coordinates, updated at the start of every onTouchEvent and read by startDrag.
   */
  int touchX;
  int touchY;
  /**
   * The adapter position of the dragged item, or -1 when no drag is in progress.
   */
  int dragPosition;
  DragView dragView;
  DragListener dragListener;
  private GestureDetector gestureDetector;
  /**
   * The ShiftAnimations currently applied; isAnimating keeps it to at most one per position during
   * a move.
   */
  List animations;
  /**
   * The cell the finger is over during a drag, or -1 when idle.
   */
  int targetPosition;

  public DragGridView(Context context)
  {
    super(context);

    this.touchX = 0;
    this.touchY = 0;

    this.dragView = null;
    this.dragPosition = -1;

    this.targetPosition = -1;
    this.gestureDetector = null;
    this.dragListener = null;

    this.animatingCount = 0;

    this.animations = new ArrayList();

    this.context = context;
    setSelector(android.R.color.transparent);
    this.gestureDetector = new GestureDetector(context, new DragGestureListener(this));
  }

  // When no cell is hit, a point inside the dragged cell still counts as that cell
  private int getPositionAt(int x, int y)
  {
    int position = pointToPosition(x, y);
    if ((position == -1) && (this.dragPosition != -1))
    {
      // Adapter positions are turned into child indexes by subtracting the first visible position.
      View draggedChild = getChildAt(this.dragPosition - getFirstVisiblePosition());
      if ((x >= draggedChild.getLeft()) && (x <= draggedChild.getRight()) && (y >= draggedChild.getTop())
          && (y <= draggedChild.getBottom()))
      {
        position = this.dragPosition;
      }
    }
    return position;
  }

  private void animateShift(int position, boolean toPrevious)
  {
    // Nothing happens for position -1, for shifting the first item backwards, or for shifting the
    // last item forwards.
    if ((position != -1) && ((!toPrevious) || (position != 0)) && ((toPrevious) || (position != getCount() - 1)))
    {
      int neighbour;
      if (toPrevious)
        neighbour = position - 1;
      else
        neighbour = position + 1;
      // Positions are the adapter's; the children start at the first visible one.
      View child = getChildAt(position - getFirstVisiblePosition());
      View neighbourChild = getChildAt(neighbour - getFirstVisiblePosition());
      // For example, in a four-column grid, shifting item 4 back to item 3 gives dx equal to three
      // column pitches and dy equal to minus one row pitch.
      float dx = neighbourChild.getLeft() - child.getLeft();
      float dy = neighbourChild.getTop() - child.getTop();

      ShiftAnimation animation = new ShiftAnimation(this, position, dx, dy, this);
      animation.startShift();
      this.animations.add(animation);
    }
  }

  void startDrag()
  {
    // Drag origin and target both start at the touched cell.
    this.dragPosition = this.targetPosition = pointToPosition(this.touchX, this.touchY);
    View child = getChildAt(this.dragPosition - getFirstVisiblePosition());
    this.dragView = new DragView(this, this.context, child);
    // The offset keeps the floating copy at the same place relative to the finger as where the
    // cell was grabbed.
    this.dragView.setOffset(child.getLeft() - this.touchX, child.getTop() - this.touchY);
    this.dragView.show(this.touchX, this.touchY);
    // Drops animation objects left over from an earlier drag.
    this.animations.clear();
    if (this.dragListener != null)
      this.dragListener.startDrag(this.dragPosition);
  }

  private boolean isAnimating(int position)
  {
    boolean animating = false;

    for (int index = 0; index < this.animations.size(); index++)
    {
      if (position != ((ShiftAnimation)this.animations.get(index)).getPosition())
        continue;
      animating = true;
      break;
    }
    return animating;
  }

  public final void setDragListener(DragListener dragListener)
  {
    this.dragListener = dragListener;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.animatingCount--;
    // The check uses <= 0 because each move resets the count while animations started earlier can
    // still end.
    if ((this.animatingCount <= 0) && (this.dragListener != null))
      this.dragListener.updateDragTarget(this.targetPosition);
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
    this.animatingCount++;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Coordinates are stored before the gesture detector runs, so a drag started from it sees this
    // event's position.
    this.touchX = (int)event.getX();
    this.touchY = (int)event.getY();

    boolean handled;
    if (this.gestureDetector.onTouchEvent(event))
    {
      handled = true;
    }
    else
    {
      switch (event.getAction())
      {
      case MotionEvent.ACTION_MOVE:
        if (this.dragView != null)
        {
          this.dragView.moveTo(this.touchX, this.touchY);

          int position = getPositionAt(this.touchX, this.touchY);
          if ((position != -1) && (this.dragPosition != -1))
          {
            this.targetPosition = position;

            // The count restarts so that only animations started or ended from here on decide when
            // the target is reported.
            this.animatingCount = 0;

            // When dragging forward, for example origin 2 and target 5, items 3, 4 and 5 each
            // shift back one slot. If the target then returns to 4, item 5's animation is undone.
            if (this.targetPosition > this.dragPosition)
            {
              // The loop iterates backwards so that removing by index does not skip entries.
              for (int index = this.animations.size() - 1; index >= 0; index--)
              {
                ShiftAnimation animation = (ShiftAnimation)this.animations.get(index);
                int animatedPosition = animation.getPosition();
                if ((animatedPosition > this.targetPosition) || (animatedPosition < this.dragPosition))
                {
                  animation.undoShift();
                  this.animations.remove(index);
                }
              }

              for (int shifted = this.dragPosition + 1; shifted <= this.targetPosition; shifted++)
              {
                if (!isAnimating(shifted))
                  animateShift(shifted, true);
              }
            }
            else if (this.targetPosition < this.dragPosition)
            {
              for (int index = this.animations.size() - 1; index >= 0; index--)
              {
                ShiftAnimation animation = (ShiftAnimation)this.animations.get(index);
                int animatedPosition = animation.getPosition();
                if ((animatedPosition < this.targetPosition) || (animatedPosition > this.dragPosition))
                {
                  animation.undoShift();
                  this.animations.remove(index);
                }
              }

              for (int shifted = this.dragPosition - 1; shifted >= this.targetPosition; shifted--)
              {
                if (!isAnimating(shifted))
                  animateShift(shifted, false);
              }
            }
            else
            {
              for (int index = this.animations.size() - 1; index >= 0; index--)
              {
                ((ShiftAnimation)this.animations.get(index)).undoShift();
                this.animations.remove(index);
              }
            }
          }
          // Returning here skips the superclass while a drag is in progress.
          return true;
        }
        // A move without a drag in progress is handled like an up or cancel
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Where the finger is now, else the last cell it was over.
        int dropPosition = getPositionAt(this.touchX, this.touchY);
        if (dropPosition == -1)
          dropPosition = this.targetPosition;
        // Drag state is reset before the listener runs.
        this.targetPosition = -1;

        this.dragPosition = -1;

        this.animations.clear();

        // drop fires only if a drag was in progress.
        if (this.dragView != null)
        {
          this.dragView.remove();
          this.dragView = null;
          if (this.dragListener != null)
          {
            // The final target is reported before drop(), so the listener knows where the item
            // landed.
            this.dragListener.updateDragTarget(dropPosition);
            this.dragListener.drop();
          }
        }
        break;
      default:
        break;
      }
      // The superclass still gets up, cancel and non-drag events.
      handled = super.onTouchEvent(event);
    }
    return handled;
  }
}
