/*
 * Groups DeleteZone's fade and slide so they run together. It is built without a shared
 * interpolator and, like its slide children, reports that it changes only the transformation
 * matrix and never the view's bounds.
 */
package com.welviro.launcher.go.allapp;

import android.view.animation.AnimationSet;

/**
 * 删除区域动画
 * 
 */
final class DeleteZoneAnimationSet extends AnimationSet {

    DeleteZoneAnimationSet() {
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
