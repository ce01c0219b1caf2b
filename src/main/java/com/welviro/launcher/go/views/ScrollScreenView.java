/*
 * Lays its children out as full-width pages side by side and shows one of them by scrolling itself
 * horizontally. A touch is taken from a page once a sideways move passes the touch slop, and the
 * finger then drags the scroll position. On release, snapToPage picks the neighbour page or the
 * same one and animates there with the Scroller, which computeScroll steps each frame. currentPage
 * and the indicator change as soon as a snap starts.
 */
package com.welviro.launcher.go.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Shows pages side by side, one screen wide each; a horizontal swipe moves to the next or previous
 * page and the indicator lights the page shown.
 */
public class ScrollScreenView extends ViewGroup
{
  private PageIndicator indicator;
  PageListener pageListener;
  private final Scroller scroller;
  private final int touchSlop;
  /** Page shown, from 0. */
  int currentPage;
  /**
   * The x of the gesture's down event, used for the page-turn distance; lastX is the previous
   * move's x, used for each scroll step.
   */
  private float downX;
  private float lastX;
  /**
   * True while this view owns the gesture; onInterceptTouchEvent returns it.
   */
  private boolean dragging;

  public ScrollScreenView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    this.scroller = new Scroller(context);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public final void setIndicator(PageIndicator indicator)
  {
    this.indicator = indicator;
  }

  /** The page shown, from 0. */
  public final int getCurrentScreen()
  {
    return this.currentPage;
  }

  public final void setPageListener(PageListener pageListener)
  {
    this.pageListener = pageListener;
  }

  /** Replaces the pages with count new ones from the provider and shows the first. */
  public final void setPages(int count, PageProvider provider)
  {
    // Points are removed from the last one down, so each index still exists when it is removed.
    if (this.indicator != null)
      for (int index = getChildCount() - 1; index >= 0; index--)
        this.indicator.removePoint(index);
    removeAllViews();
    for (int page = 0; page < count; page++)
    {
      addView(provider.createPage(page));
      if (this.indicator != null)
        this.indicator.addPoint();
    }
    this.currentPage = 0;
    scrollTo(0, 0);
    if (this.indicator != null)
      this.indicator.setSelectedPoint(0);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    // AT_MOST lets a grid page measure all of its rows.
    int childHeightSpec = MeasureSpec.makeMeasureSpec(heightMode == MeasureSpec.UNSPECIFIED ? 0x3FFFFFFF : heightSize,
        MeasureSpec.AT_MOST);
    int height = 0;
    for (int index = 0; index < getChildCount(); index++)
    {
      View page = getChildAt(index);
      page.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
      height = Math.max(height, page.getMeasuredHeight());
    }
    // Width always takes the spec's size, whatever its mode; height does too under EXACTLY, and
    // otherwise it is the tallest page's height.
    setMeasuredDimension(width, heightMode == MeasureSpec.EXACTLY ? heightSize : height);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    int width = right - left;
    // Page i spans i * width to (i + 1) * width; with a width of 720, page 2 runs from 1440 to
    // 2160.
    for (int index = 0; index < getChildCount(); index++)
      getChildAt(index).layout(index * width, 0, (index + 1) * width, bottom - top);
    // While a snap is animating, a relayout leaves the scroll alone so that it does not cut the
    // animation short.
    if (this.scroller.isFinished())
      scrollTo(this.currentPage * width, 0);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    switch (event.getActionMasked())
    {
    case MotionEvent.ACTION_DOWN:
      this.downX = this.lastX = event.getX();
      // A touch that lands while a snap is still moving is taken at once, so the finger can catch
      // the page.
      this.dragging = !this.scroller.isFinished();
      break;
    case MotionEvent.ACTION_MOVE:
      // A sideways move past the slop takes the touch from the page.
      if (!this.dragging && Math.abs(event.getX() - this.downX) > this.touchSlop)
      {
        this.dragging = true;
        this.lastX = event.getX();
      }
      break;
    default:
      this.dragging = false;
      break;
    }
    return this.dragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getActionMasked())
    {
    case MotionEvent.ACTION_DOWN:
      // Stops a running snap so that the finger takes over from the current scroll position.
      this.scroller.abortAnimation();
      this.downX = this.lastX = event.getX();
      break;
    case MotionEvent.ACTION_MOVE:
      // Scrolls by the finger's step, clamped to the pages. With 3 pages 720 wide, scrollX stays
      // between 0 and 1440, and a move 50 px to the left adds 50.
      int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
      scrollTo(Math.max(0, Math.min(maxX, getScrollX() + (int)(this.lastX - event.getX()))), 0);
      this.lastX = event.getX();
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      this.dragging = false;
      // A swipe of a quarter of the width turns the page.
      float moved = this.downX - event.getX();
      int page = this.currentPage;
      // With a width of 720 the threshold is 180 by integer division: a 200 px swipe to the left
      // goes to the next page, and a 100 px swipe snaps back.
      if (moved > getWidth() / 4)
        page++;
      else if (moved < -getWidth() / 4)
        page--;
      snapToPage(page);
      break;
    default:
      break;
    }
    return true;
  }

  private void snapToPage(int page)
  {
    // Clamps to the existing pages: a swipe past the last page snaps back to it, and with no pages
    // the target is 0.
    page = Math.max(0, Math.min(getChildCount() - 1, page));
    // Animates over 300 ms from the current scroll to the page's left edge, with computeScroll
    // applying each step.
    this.scroller.startScroll(getScrollX(), 0, page * getWidth() - getScrollX(), 0, 300);
    invalidate();
    if (page != this.currentPage)
    {
      this.currentPage = page;
      if (this.indicator != null)
        this.indicator.setSelectedPoint(page);
    }
  }

  @Override
  public void computeScroll()
  {
    // Called as the view draws; each frame moves to the Scroller's position and asks for another
    // frame until the Scroller finishes.
    if (this.scroller.computeScrollOffset())
    {
      scrollTo(this.scroller.getCurrX(), 0);
      postInvalidate();
    }
  }
}
