/*
 * Slides a view vertically by distances measured in multiples of its own height, with no
 * horizontal movement. It reports that it alters only the transformation matrix and never the
 * view's bounds. DesktopZone uses it to slide in from one height below.
 */
package com.welviro.launcher.go.allapp;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 桌面区域移动动画
 * 
 */
final class DesktopSlideAnimation extends TranslateAnimation {
	public DesktopSlideAnimation(float fromYDelta, float toYDelta) {     
        // X stays at absolute 0, and Y is relative to the view's height: a fromYDelta of 1.0
        // starts the view one full height below its laid-out position.
        super(Animation.ABSOLUTE, 0.0f,
        		Animation.ABSOLUTE, 0.0f,
        		Animation.RELATIVE_TO_SELF, fromYDelta,
        		Animation.RELATIVE_TO_SELF, toYDelta);
    }
	
	/* (non-Javadoc)
     * @see android.view.animation.Animation#willChangeBounds()
     */
	@Override
    public final boolean willChangeBounds() {
    	return false;
    }
    
    /* (non-Javadoc)
     * @see android.view.animation.Animation#willChangeTransformationMatrix()
     */
    @Override
    public final boolean willChangeTransformationMatrix() {
    	return true;
    }
    
}
