/*
 * Runs once the long-press timeout posted by CustomWidgetHostView has passed. It fires the host's
 * long click only if exactly one press is pending, no long press has fired yet, and the view still
 * has a parent, window focus and the same window attach count.
 */
package com.welviro.launcher.go.appwidget;

final class LongPressChecker
implements Runnable
{
  private int pressCount;
  private int attachCount;
  final CustomWidgetHostView host;

  LongPressChecker(CustomWidgetHostView host)
  {
	this.host = host;
    this.pressCount = 0;
  }

  public final void releasePress() {
    // Clamped at zero, so an extra release never drives the count negative.
    this.pressCount = Math.max(--this.pressCount, 0);
  }

  public final void beginPress() {
    this.attachCount = host.getWindowAttachCount();

    this.pressCount += 1;
  }

  @Override
  public final void run() {
    if ((host.getParent() != null) && (host.hasWindowFocus()) && (this.attachCount == 
        host.getWindowAttachCount())) {
      if ((!host.longPressFired) && (this.pressCount == 1) && 
        (host.performLongClick())) {
        host.longPressFired = true;
      }
    }

    releasePress();
  }
}
