/*
 * Keeps HandleLayout.animating true while an animation runs, and when it ends shows or hides the
 * given view according to layout.expanded. The expanded flag must already hold the target state
 * before the animation finishes.
 */
package com.welviro.launcher.go.leftbar;

import android.view.View;
import android.view.animation.Animation;

final class HandleVisibilityListener
  implements Animation.AnimationListener
{
  final HandleLayout layout;
  private View view;

  public HandleVisibilityListener(HandleLayout layout, View view)
  {
    this.layout = layout;
    this.view = view;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    if (this.layout.expanded)
      this.view.setVisibility(View.VISIBLE);
    else
      this.view.setVisibility(View.INVISIBLE);
    // Cleared only after the visibility is set, so the view is in its final state by the time
    // animating reads false.
    this.layout.animating = false;
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
    this.layout.animating = true;
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
    this.layout.animating = true;
  }
}
