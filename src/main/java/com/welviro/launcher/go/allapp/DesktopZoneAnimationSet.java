/*
 * Groups DesktopZone's fade and slide so they run together. It is built without a shared
 * interpolator and, like its slide children, reports that it changes only the transformation
 * matrix and never the view's bounds.
 */
package com.welviro.launcher.go.allapp;

import android.view.animation.AnimationSet;

/**
 * 桌面区域动画
 * 
 */
final class DesktopZoneAnimationSet extends AnimationSet {

    DesktopZoneAnimationSet() {
        // Passing false means the set does not push its own interpolator onto the animations added
        // to it.
        super(false);
    }

    /*
     * (non-Javadoc)
     * @see android.view.animation.AnimationSet#willChangeBounds()
     */
    @Override
    public final boolean willChangeBounds() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.view.animation.AnimationSet#willChangeTransformationMatrix()
     */
    @Override
    public final boolean willChangeTransformationMatrix() {
        return true;
    }
}
