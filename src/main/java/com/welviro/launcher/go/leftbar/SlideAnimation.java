/*
 * Horizontal-only translate animation whose x deltas are fractions of the view's own width,
 * reported as a matrix change that leaves the bounds untouched.
 */
package com.welviro.launcher.go.leftbar;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class SlideAnimation extends TranslateAnimation
{
  public SlideAnimation(float fromXDelta, float toXDelta)
  {
    // For example, fromXDelta -1.0 and toXDelta 0.0 slides the view in from one full width to the
    // left; y stays fixed at 0 pixels.
    super(Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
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
