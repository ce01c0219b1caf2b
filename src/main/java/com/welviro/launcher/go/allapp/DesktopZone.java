/*
 * A text drop target shown during drags, built like DeleteZone but with only a background
 * transition drawable. showZone builds the animations on first use, computes the hit rectangle,
 * resets the background transition and plays the show animation. highlight and unhighlight reverse
 * the background transition and set or clear the tinted paint on the drag view. onFinishInflate
 * must run first, because it assigns the transition drawable that the other methods use.
 */
package com.welviro.launcher.go.allapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.welviro.launcher.go.DragView;
import com.welviro.launcher.go.R;

/**
 * 桌面区域
 * 
 */
public class DesktopZone extends TextView {

    private boolean shown;

    private AnimationSet showAnim, hideAnim;

    private TransitionDrawable backgroundTransition;

    private final int[] location = new int[2];

    private final RectF hitRect = new RectF();

    /**
     * Uses the same filter color resource as DeleteZone, so a dragged icon is tinted identically
     * over either zone.
     */
    private final Paint tintPaint = new Paint();

    private boolean dragOver = false;

    private Context context;
    
    public DesktopZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesktopZone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stored here so both constructors keep the context that showZone passes to DensityUtil.
        this.context = context;

        final Resources resources = context.getResources();

        int color = resources.getColor(R.color.delete_color_filter);
        tintPaint.setColorFilter(new PorterDuffColorFilter(color,
                PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * 显示区域
     * 
     * @return 区域在屏幕上的矩形
     */
    public final RectF showZone() {
        shown = true;

        if (showAnim == null) {
            showAnim = new DesktopZoneAnimationSet();
            showAnim.setInterpolator(new AccelerateInterpolator());
            showAnim.addAnimation(new AlphaAnimation(0.0f, 1.0f));
            showAnim.addAnimation(new DesktopSlideAnimation(1.0f, 0.0f));
            showAnim.setDuration(200);
        }
        if (hideAnim == null) {
            hideAnim = new DesktopZoneAnimationSet();
            hideAnim.setInterpolator(new AccelerateInterpolator());
            hideAnim.addAnimation(new AlphaAnimation(1.0f, 0.0f));
            hideAnim.addAnimation(new DesktopSlideAnimation(0.0f, 1.0f));
            hideAnim.setDuration(200);
        }

        // 获取屏幕上区域坐标，并与宽、高相加后获得区域矩形
        final int[] location = this.location;
        getLocationOnScreen(location);
        // Top and bottom are both raised by 35dp, so the rectangle is the view's own size moved
        // up. With location (0, 1200), a 480x100 view and density 2, it spans left 0, top 1130,
        // right 480 and bottom 1230.
        hitRect.set(
                location[0],
                location[1] - DensityUtil.dpToPx(context, 35),
                location[0] + getRight() - getLeft(),
                (location[1] - DensityUtil.dpToPx(context, 35))
                        + getBottom()
                        - getTop());

        // Resetting returns the background to its first layer, whatever state a previous drag left
        // it in.
        backgroundTransition.resetTransition();
        startAnimation(showAnim);
        setVisibility(VISIBLE);

        return hitRect;
    }

    /**
     * 选中该区域，色彩过滤成亮色(删除色彩)
     * 
     * @param dragView 拖动视图
     */
    public final void highlight(DragView dragView) {
        // There is no dragOver check here, so every call reverses the background transition again.
        dragOver = true;
        backgroundTransition.reverseTransition(250);
        dragView.setPaint(tintPaint);
    }

    public final void hide() {
        if (shown) {
            shown = false;
            // Only the flags and visibility change; the background is reset by the next showZone.
            dragOver = false;

            setVisibility(GONE);
        }
    }

    public final void unhighlight(DragView dragView) {
        if (dragOver) {
            dragOver = false;
            backgroundTransition.reverseTransition(250);
            dragView.setPaint(null);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.TextView#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The background must be a TransitionDrawable in the layout, or this cast throws
        // ClassCastException.
        backgroundTransition = (TransitionDrawable) getBackground();
    }
}
