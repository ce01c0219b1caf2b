package com.welviro.launcher.go.leftbar;

import android.view.animation.TranslateAnimation;

final class SlideAnimation extends TranslateAnimation
{
  public SlideAnimation(float fromXDelta, float toXDelta)
  {
    super(1, fromXDelta, 1, toXDelta, 0, 0.0F, 0, 0.0F);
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
