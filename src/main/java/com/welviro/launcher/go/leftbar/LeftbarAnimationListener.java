/*
 * Finishes the leftbar's slide animations. After animOut, the content at index 2 is detached from
 * the controller. After any other animation, the selected tab is marked, the handle expands to the
 * current tab, and that content is attached.
 */
package com.welviro.launcher.go.leftbar;

import android.view.animation.Animation;

final class LeftbarAnimationListener
  implements Animation.AnimationListener
{
  final Leftbar leftbar;

  LeftbarAnimationListener(Leftbar leftbar)
  {
    this.leftbar = leftbar;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    if (animation == this.leftbar.animOut)
    {
      // contents[2] must be a ContentApp or the cast throws; the same holds for the attach call
      // below.
      this.leftbar.controller.detachContent((ContentApp)this.leftbar.contents[2]);
    }
    else
    {
      this.leftbar.selectedTab.setSelected(true);
      ((HandleLayout)this.leftbar.handle).expand(this.leftbar.currentTab);
      this.leftbar.controller.attachContent((ContentApp)this.leftbar.contents[2]);
    }
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }
}
