/*
 * Draws a rounded dark pill behind the first line of text, taking the background declared in XML
 * away from the view so it can draw that drawable itself under the pill. Drawable state,
 * invalidation callbacks and bounds for that background are handled by hand because the view no
 * longer owns it as its background. Touches arm a delayed long-press runnable and track a pressed
 * flag.
 */
package com.welviro.launcher.go;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.TextView;

public class BubbleTextView extends TextView{
	private float horizontalPadding;
	private float verticalPadding;
	/**
	 * Set by setFrame when the view's frame changes; draw then resizes the background to the new
	 * width and height.
	 */
	private boolean needsBoundsUpdate;
	private float cornerRadius;
	boolean pressed;
	private Paint paint;
	private Drawable backgroundDrawable;
	private final RectF backgroundRect = new RectF();
	/**
	 * Posted on ACTION_DOWN and removed on up or cancel, so it runs only for a press held past the
	 * long-press timeout.
	 */
	private Runnable longPressRunnable = new LongPressRunnable(this);
	boolean longPressed;
	BubbleListener bubbleListener = null;

	Animation.AnimationListener tapAnimationListener = new HandleAnimationListener(this);

	public BubbleTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaints();
	}

	public BubbleTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints()
	{
		setFocusable(true);

		this.backgroundDrawable = getBackground();
		// With the view background cleared, super.draw draws no background; draw paints the saved
		// drawable itself.
		setBackgroundDrawable(null);

		// Anti-aliasing smooths the rounded corners.
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setColor(getContext().getResources().getColor(R.color.bubble_dark_background));
		float density = getContext().getResources().getDisplayMetrics().density;
		// Sizes are given in dp; at density 2 this gives a 16 px corner radius, 10 px side padding
		// and 2 px vertical padding.
		this.cornerRadius = (8.0F * density);
		this.horizontalPadding = (5.0F * density);
		this.verticalPadding = (1.0F * density);
	}

	@Override
	public void draw(Canvas canvas)
	{
		Drawable background = this.backgroundDrawable;

		if (background != null) {
			int scrollX = this.getScrollX();
			int scrollY = this.getScrollY();

			if (this.needsBoundsUpdate) {
				background.setBounds(0, 0, 
						getRight() - getLeft(), 
						getBottom() - getTop());
				this.needsBoundsUpdate = false;
			}

			// The background follows the scrolled canvas, so it is shifted by the scroll offset
			// and shifted back after drawing.
			if ((scrollX | scrollY) == 0) {
				background.draw(canvas);
			} else {
				canvas.translate(scrollX, scrollY);
				background.draw(canvas);
				canvas.translate(-scrollX, -scrollY);
			}
		}

		Layout layout = getLayout();
		RectF rect = this.backgroundRect;
		int paddingLeft = getCompoundPaddingLeft();
		int paddingTop = getExtendedPaddingTop();
		// The pill spans the first text line widened by the padding, and its right edge is clamped
		// to the visible right edge of the view.
		rect.set(
				paddingLeft + layout.getLineLeft(0) - this.horizontalPadding, 
				layout.getLineTop(0) + paddingTop - this.verticalPadding, 
				Math.min(paddingLeft + layout.getLineRight(0) + this.horizontalPadding, getScrollX() + getRight() - getLeft()), 
				layout.getLineBottom(0) + paddingTop + this.verticalPadding);
		canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, this.paint);

		// Called last so the text is drawn over the pill.
		super.draw(canvas);
	}

	@Override
	protected void drawableStateChanged()
	{
		Drawable d = this.backgroundDrawable;
		if ((d != null) && (d.isStateful())) {
			// Passes pressed and focused states on to the background, which the view would
			// otherwise do only for its own background.
			d.setState(getDrawableState());
		}
		super.drawableStateChanged();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The callback routes the background's invalidations to this view; a view declared without
		// a background has none.
		if (this.backgroundDrawable != null)
			this.backgroundDrawable.setCallback(this);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (this.backgroundDrawable != null)
			this.backgroundDrawable.setCallback(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.pressed = false;
			// The runnable runs once the press has been held for the long-press timeout.
			postDelayed(this.longPressRunnable, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_UP:
			removeCallbacks(this.longPressRunnable);
			if ((this.longPressed) && (this.bubbleListener != null)){
				BubbleListener listener = this.bubbleListener;
			}
			this.pressed = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			// The press ends without a long press.
			removeCallbacks(this.longPressRunnable);
		// Cancel falls through here, so it both drops the pending long press and clears pressed.
		default:
			this.pressed = false;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected boolean setFrame(int left, int top, int right, int bottom)
	{
		if ((getLeft() != left) || (getRight() != right) || 
				(getTop() != top) || (getBottom() != bottom)) {
			this.needsBoundsUpdate = true;
		}
		return super.setFrame(left, top, right, bottom);
	}

	@Override
	protected boolean verifyDrawable(Drawable who)
	{
		// Lets invalidations coming from the background drawable redraw this view.
		return (who == this.backgroundDrawable) || (super.verifyDrawable(who));
	}
}
