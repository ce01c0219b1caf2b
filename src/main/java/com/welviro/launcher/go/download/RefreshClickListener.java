package com.welviro.launcher.go.download;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
   final PullToRefreshListView listView;

   private RefreshClickListener(PullToRefreshListView listView) {
      this.listView = listView;
   }

   RefreshClickListener(PullToRefreshListView listView, byte ignored) {
      this(listView);
   }

   @Override
   public final void onClick(View view) {
      if(this.listView.refreshState != 4) {
         this.listView.prepareForRefresh();
         this.listView.refresh();
      }
   }
}
