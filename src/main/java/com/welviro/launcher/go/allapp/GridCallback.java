package com.welviro.launcher.go.allapp;

import android.view.View;

/**
 * 程序列表回调函数
 * 
 */
public abstract interface GridCallback {
	
	/**
	 * 单击回调
	 * @param index 按钮索引
	 */
	public abstract void onItemClick(int index);

	/**
	 * 移动回调
	 * @param from 源
	 * @param to 目标
	 */
	public abstract void onItemMoved(int from, int to);
	
	/**
	 * 拖动回调
	 * @param index 子项索引
	 * @param v 子项视图
	 * @param x X坐标
	 * @param y Y坐标
	 */
	public abstract void onItemDrag(int index, View v, int x, int y);
	
	/**
	 * 放置回调
	 * @param v 子项视图
	 * @param x X坐标
	 * @param y Y坐标
	 */
	public abstract void onItemDrop(View v, int x, int y);
}
