/*
 * Skins a bottom bar whose children are ReflectionImage icons, using either the bundled resources
 * or the current theme. Child i gets entry i of two parallel arrays, so each child must be a
 * ReflectionImage and there can be at most three. The constructor applies the current theme, but
 * during XML inflation no children exist yet, so only the background is set then. onFinishInflate
 * then loads the icon bitmaps from the current theme once the children are present.
 */
package com.welviro.launcher.go.allapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welviro.launcher.go.LauncherApplication;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.thememanager.ThemeResources;
import com.welviro.launcher.go.views.ReflectionImage;

/**
 * 底部键区域
 * 
 */
public class FooterBar extends RelativeLayout {

    /**
     * Parallel to iconNames by index; a fourth child would index past the end of either array.
     */
    private static final int iconIds[] = { R.drawable.ic_dock_mng,
            R.drawable.ic_dock_home, R.drawable.ic_dock_more };

    private static final String iconNames[] = { "ic_dock_mng", "ic_dock_home",
            "ic_dock_more" };

    public FooterBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // When inflated from XML the child count is still zero here, so the icon loops in
        // applyTheme do nothing.
        ThemeResources theme = LauncherApplication.instance.getThemeManager().getCurrentTheme(); // 获取当前主题
        applyTheme(theme); // 应用主题
    }

    /**
     * 应用主题到底部键区域
     * 
     * @param theme 主题，为空时使用默认样式
     */
    public final void applyTheme(ThemeResources theme) {
        // A null theme selects the bundled drawables; otherwise both background and icons are
        // looked up in the theme by name.
        if (theme == null) {
            // 使用默认主题时，设置默认背景样式及图标
            setBackgroundResource(R.drawable.decor_bg);
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final ReflectionImage icon = (ReflectionImage) getChildAt(i);
                icon.setImageResource(iconIds[i]);
            }
        } else {
            // 使用主题样式
            setBackgroundDrawable(theme.getDrawable("decor_bg")); // 设置背景样式
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final ReflectionImage icon = (ReflectionImage) getChildAt(i);
                icon.setImageBitmap(theme.loadBitmap(iconNames[i])); // 从主题加载图标
            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        ThemeResources theme = LauncherApplication.instance.getThemeManager().getCurrentTheme(); // 获取当前主题
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final ReflectionImage icon = (ReflectionImage) getChildAt(i);
            // Icons are loaded here because the children now exist; the background keeps what the
            // constructor set.
            icon.setImageBitmap(theme.loadBitmap(iconNames[i]));
        }
        
    }

}
