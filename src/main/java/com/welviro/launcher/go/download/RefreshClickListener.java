/*
 * Click handler that starts a pull-to-refresh list's refresh by hand.
 */
package com.welviro.launcher.go.download;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
   final PullToRefreshListView listView;

   RefreshClickListener(PullToRefreshListView listView) {
      this.listView = listView;
   }

   @Override
   public final void onClick(View view) {
      // Clicks during an ongoing refresh are ignored; otherwise the view is prepared before
      // refresh is called.
      if(this.listView.refreshState != PullToRefreshListView.REFRESHING) {
         this.listView.prepareForRefresh();
         this.listView.refresh();
      }
   }
}
