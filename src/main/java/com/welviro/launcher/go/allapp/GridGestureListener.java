/*
 * Turns gestures on an AppListGridView into grid actions by writing that view's fields directly. A
 * long press records the item under the finger as selectedIndex and starts a drag from the event.
 * A single tap clears the tapped item's mark and reports its overall index to the view's callback,
 * and is ignored when no callback is set.
 */
package com.welviro.launcher.go.allapp;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.welviro.launcher.go.views.ShortCutView;

/**
 * 程序列表手势监听器
 *
 */
final class GridGestureListener extends GestureDetector.SimpleOnGestureListener {

	/*
	 * 程序列表视图
	 */
	final AppListGridView gridView;
		
	GridGestureListener(AppListGridView gridView) {
		this.gridView = gridView;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onLongPress(android.view.MotionEvent)
	 * 长按使其进入可拖动状态
	 */
	@Override
	public final void onLongPress (MotionEvent e) {
		super.onLongPress(e);

		final int x = (int) e.getX();
		final int y = (int) e.getY();
		// Set even when indexAt finds no item, and beginDrag is called in either case.
		gridView.selectedIndex = gridView.indexAt(x, y); // 选中子项
		gridView.beginDrag(e); // 使其进入可拖动状态	
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 * 点击事件
	 */
	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// 单击事件不为空时触发回调
		if(gridView.callback != null){
			final int x = (int) e.getX();
			final int y = (int) e.getY();
			gridView.selectedIndex = gridView.indexAt(x, y); // 获取选中子项索引
			// -1 means no item lies under the tap; it returns true without clearing a mark or
			// calling the callback.
			if (gridView.selectedIndex == -1) return true;
			// selectedIndex counts positions on the current page and is used directly as the child
			// index.
			ShortCutView shortcut = (ShortCutView) gridView.getChildAt(gridView.selectedIndex);
			shortcut.setMarked(false); // 清除子项提示标记
			// This converts the page-local index to an index in the whole list: page 2 with
			// pageSize 16 and child 3 reports 35.
			gridView.callback.onItemClick(gridView.currentPage * gridView.pageSize + gridView.selectedIndex); // 触发回调
		}
		
		return super.onSingleTapUp(e);
	}
}
