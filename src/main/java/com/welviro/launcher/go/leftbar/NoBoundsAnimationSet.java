/*
 * Animation set without a shared interpolator that tells the framework it changes only the
 * transformation matrix, never the view bounds.
 */
package com.welviro.launcher.go.leftbar;

import android.view.animation.AnimationSet;

final class NoBoundsAnimationSet extends AnimationSet
{
  NoBoundsAnimationSet()
  {
    // false lets each child animation keep its own interpolator.
    super(false);
  }

  @Override
  public final boolean willChangeBounds()
  {
    return false;
  }

  @Override
  public final boolean willChangeTransformationMatrix()
  {
    return true;
  }
}
