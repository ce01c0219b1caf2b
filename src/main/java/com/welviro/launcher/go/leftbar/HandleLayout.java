/*
 * A vertical strip of tab buttons that fans out from one anchor child and folds back into it.
 * onMeasure sizes the strip to the first child's width and to the child count times its height,
 * and onLayout stacks the children in equal rows. expand and collapse slide every other child
 * between the anchor's spot and its own spot over 200 ms. The expanded flag makes a repeated call
 * in the same state do nothing.
 */
package com.welviro.launcher.go.leftbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class HandleLayout extends FrameLayout {

    boolean expanded = false;
    boolean animating = false;
    
    public HandleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * TranslateAnimation deltas are relative to the child's laid-out position, so absolute points
     * are converted by subtracting its left and top. For example, a child at top 120 sliding from
     * an anchor at top 0 goes from delta -120 to 0.
     */
    private void animateChild(View child, int startX, int startY, int endX,
            int endY) {
        int x = child.getLeft();
        int y = child.getTop();

        Animation anim = new TranslateAnimation(startX - x, endX - x, startY - y,
                endY - y);

        // The listener receives both this layout and the animated child.
        anim.setAnimationListener(new HandleVisibilityListener(this, child));

        anim.setInterpolator(new DecelerateInterpolator());

        anim.setDuration(200);
        child.startAnimation(anim);
    }
    
    public final void expand(int fromIndex) {
        Log.d("expandChilds", "fromIndex=" + fromIndex);
        if (!expanded) {
            final View anchor = getChildAt(fromIndex);
            if (anchor == null) return;
            
            // The anchor is shown first, because Leftbar hides every tab button except the first
            // after inflation.
            anchor.setVisibility(View.VISIBLE);
            
            int anchorX = anchor.getLeft();
            int anchorY = anchor.getTop();
            
            int count = getChildCount();
            
            for (int i = 0; i < count; i++) {
                if (i == fromIndex)
                    continue;

                final View child = getChildAt(i);
                // A null child ends the method early, so expanded stays false and children later
                // in the list are not animated.
                if (child == null) return;

                animateChild(child, anchorX, anchorY, child.getLeft(), child.getTop());
            }

            expanded = true;
        }
    }
    
    public final void collapse(int actionIndex) {
        Log.d("colseChilds", "aActionIndex="+actionIndex);
        if (expanded) {
            int count = getChildCount();
            final View anchor = getChildAt(actionIndex);
            if (anchor == null) return;
            int anchorX = anchor.getLeft(); 
            int anchorY = anchor.getTop();

            for (int i = 0; i < count; i++) {
                if (i == actionIndex)
                    continue;
                
                final View child = getChildAt(i);
                if (child == null) return;
                
                // Only the drawing is offset during the animation; each child's layout position
                // does not change.
                animateChild(child, child.getLeft(), child.getTop(), anchorX, anchorY);
            }
            
            expanded = false;
        }
    }
    
    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        // Children are only repositioned when this view's bounds change. Each child keeps its
        // current left, and child i gets top i times its own height, so 60 px rows give tops 0, 60
        // and 120.
        if (changed) {
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int x = child.getLeft();
                int y = i * childHeight;
                child.layout(x, y, x+childWidth, y+childHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int count = getChildCount();
        
        // Every row is assumed to be as tall as the first child, so three 60 px children give a
        // height of 180.
        if (count > 0) {
            View child = getChildAt(0);
            setMeasuredDimension(child.getMeasuredWidth(),
                    count*child.getMeasuredHeight());
        } else {
            // With no children, the view takes the full sizes given by the specs.
            setMeasuredDimension(
                    MeasureSpec.getSize(widthMeasureSpec), 
                    MeasureSpec.getSize(heightMeasureSpec));
        }
    }
}
