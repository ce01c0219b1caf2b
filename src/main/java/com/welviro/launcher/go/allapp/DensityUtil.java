/*
 * Converts dp to whole pixels using the screen density, read from the given context once and then
 * cached in a static field for every later call.
 */
package com.welviro.launcher.go.allapp;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DensityUtil{
	 
    /**
     * Zero marks "not loaded yet". With density 2.0, dpToPx(ctx, 80) returns 160; with 1.5,
     * dpToPx(ctx, 25) rounds 37.5 to 38.
     */
    private static float density = 0;
    
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dpToPx(Context context, float dp) {        
        if(density == 0){
            //获取屏幕密度
            final Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            density = dm.density;
        }

        return Math.round(density * dp);
    }
    
}
