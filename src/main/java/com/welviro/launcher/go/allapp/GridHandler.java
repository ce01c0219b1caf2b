/*
 * Carries out deferred scrolls of an AppListGridView on the thread of this handler's Looper. A
 * message whose what is 1 scrolls to the view's targetPosition and then notifies its scroll
 * listener; any other code is ignored. targetPosition is read when the message is handled, not
 * when it was sent.
 */
package com.welviro.launcher.go.allapp;

import android.os.Handler;
import android.os.Message;

/**
 * 程序列表事件处理器
 *
 */
final class GridHandler extends Handler {

	/*
	 * 程序列表视图
	 */
	final AppListGridView gridView;
	
	GridHandler(AppListGridView gridView) {
		this.gridView = gridView;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {

        case 1:

            // Scrolling comes before the notification, so the listener sees the new position.
            gridView.scrollToPosition(gridView.targetPosition);
            gridView.notifyScrollListener();
            break;
        }
    }
    
}
