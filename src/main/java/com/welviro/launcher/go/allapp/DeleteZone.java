/*
 * A drag-and-drop target that appears during a drag and reports its on-screen hit area. showZone
 * builds the show and hide animations on first use, computes the hit rectangle, resets both
 * transition drawables and plays the show animation. highlight and unhighlight reverse the image
 * and background transitions and set or clear a tinted paint on the drag view, with dragOver
 * keeping the two calls alternating. onFinishInflate must run before showZone or highlight,
 * because it assigns the transition drawables they use.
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
import android.widget.ImageView;

import com.welviro.launcher.go.DragView;
import com.welviro.launcher.go.R;

/**
 * 删除区域
 * 
 */
public class DeleteZone extends ImageView {

    private boolean shown;

    private AnimationSet showAnim, hideAnim;

    private TransitionDrawable imageTransition, backgroundTransition;

    /**
     * A reused buffer, so no array is allocated each time the zone is shown.
     */
    private final int[] location = new int[2];

    /**
     * showZone returns this same instance on every call, so each call overwrites the rectangle a
     * caller received earlier.
     */
    private final RectF hitRect = new RectF();

    private final Paint tintPaint = new Paint();

    /**
     * True while the transitions are reversed; highlight and unhighlight each act only from the
     * opposite state, so repeated calls do not flip the drawables twice.
     */
    private boolean dragOver = false;

    private Context context;

    public DeleteZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public DeleteZone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final Resources resources = context.getResources();

        int color = resources.getColor(R.color.delete_color_filter);
        // SRC_ATOP applies the color only where the drag view's own pixels are opaque, tinting the
        // dragged icon but not its transparent surround.
        tintPaint.setColorFilter(new PorterDuffColorFilter(color,
                PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * 显示该区域
     * 
     * @return 区域在屏幕上的矩形
     */
    public final RectF showZone() {
        shown = true;

        if (showAnim == null) {
            showAnim = new DeleteZoneAnimationSet();
            showAnim.setInterpolator(new AccelerateInterpolator());
            showAnim.addAnimation(new AlphaAnimation(0.0f, 1.0f));
            showAnim.addAnimation(new DeleteSlideAnimation(-1.0f, 0.0f));
            showAnim.setDuration(200);
        }
        if (hideAnim == null) {
            hideAnim = new DeleteZoneAnimationSet();
            hideAnim.setInterpolator(new AccelerateInterpolator());
            hideAnim.addAnimation(new AlphaAnimation(1.0f, 0.0f));
            hideAnim.addAnimation(new DeleteSlideAnimation(0.0f, -1.0f));
            hideAnim.setDuration(200);
        }

        // 获取屏幕上区域坐标，并与宽、高相加后获得区域矩形
        final int[] location = this.location;
        getLocationOnScreen(location);
        // The top is raised by 80dp and the bottom by 25dp. With location (0, 1000), a 480x100
        // view and density 2, this gives left 0, top 840, right 480 and bottom 1050.
        hitRect.set(
                location[0],
                location[1] - DensityUtil.dpToPx(context, 80),
                location[0] + getRight() - getLeft(),
                (location[1] - DensityUtil.dpToPx(context, 25))
                        + getBottom()
                        - getTop());

        // hide leaves the transitions as they are, so resetting here makes each showing start in
        // the unhighlighted state.
        imageTransition.resetTransition();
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
        if (!dragOver) {
            dragOver = true;
            // reverseTransition plays the transition in the opposite direction over 250 ms, so a
            // matching unhighlight call returns the drawables to their first state.
            imageTransition.reverseTransition(250);
            backgroundTransition.reverseTransition(250);

            dragView.setPaint(tintPaint);
        }
    }

    public final void hide() {
        if (shown) {
            shown = false;
            // Only the flags and visibility change here; the drawables are restored by the reset
            // in the next showZone.
            dragOver = false;

            setVisibility(GONE);
        }
    }

    public final void unhighlight(DragView dragView) {
        if (dragOver) {
            dragOver = false;
            imageTransition.reverseTransition(250);
            backgroundTransition.reverseTransition(250);

            dragView.setPaint(null);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ImageView#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both the image and the background must be TransitionDrawables in the layout, or these
        // casts throw ClassCastException.
        imageTransition = (TransitionDrawable) getDrawable();
        backgroundTransition = (TransitionDrawable) getBackground();
    }
}
