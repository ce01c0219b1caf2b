/*
 * Backs a grid of app shortcuts with a list whose elements are treated as AppInfo. getView binds
 * each item's icon, title and mark flag into a recycled or new ShortCutView. moveItem reorders
 * entries in place. The list passed to the constructor is kept by reference, so a move changes the
 * caller's list too. Item ids are plain positions, so an item's id changes after it is moved.
 */
package com.welviro.launcher.go.allapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welviro.launcher.go.AppInfo;
import com.welviro.launcher.go.views.ShortCutView;

import java.util.ArrayList;

/**
 * 程序列表适配器
 * 
 */
public final class AppListAdapter extends BaseAdapter {

    /**
     * Declared with a wildcard, but moveItem and getView cast its elements to AppInfo, so a list
     * holding any other type fails with ClassCastException there.
     */
    private ArrayList<?> items; // 应用程序信息列表

    private Context context;

    public AppListAdapter(Context context, ArrayList<?> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 将应用从一个位置移到另一个位置
     * 
     * @param from
     *            源
     * @param to
     *            目标
     */
    public final void moveItem(int from, int to) {
        // The target index refers to the list after removal: moveItem(0, 2) on [A, B, C] removes A
        // to give [B, C], then inserts at 2 to give [B, C, A].
        int len = items.size();
        // A negative or out-of-range source or target, or equal indices leave the list unchanged.
        if (from >= 0 && from < len && to >= 0 && to < len && from != to) {
            @SuppressWarnings("unchecked")
            AppInfo item = ((ArrayList<AppInfo>) items).remove(from);
            @SuppressWarnings("unchecked")
            ArrayList<AppInfo> tmp = (ArrayList<AppInfo>) items;
            tmp.add(to, item);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        return items.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids are not stable across moveItem calls.
        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view is reused as is, so convertView must be a ShortCutView produced by this
        // adapter.
        ShortCutView shortcut = (ShortCutView) convertView;
        if (shortcut == null) {
            shortcut = new ShortCutView(context);
        }

        final AppInfo appInfo = (AppInfo) items.get(position);
        shortcut.setIcon(appInfo.getIcon()); // 应用图标
        shortcut.setTitle(appInfo.getTitle().toString()); // 应用名称
        shortcut.setMarked(appInfo.isMarked()); // 显示提示标记
        return shortcut;
    }

}
