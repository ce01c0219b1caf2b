/*
 * Reacts to theme broadcasts sent to the theme browser, either closing it or reloading its local
 * themes.
 */
package com.welviro.launcher.go.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ThemeBrowseReceiver extends BroadcastReceiver {
   final ThemeBrowse browse;

   ThemeBrowseReceiver(ThemeBrowse browse) {
      this.browse = browse;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      // Nothing happens until the local adapter exists, and only the doremitheme action is
      // handled.
      if(this.browse.localAdapter != null) {
         if("com.welviro.launcher.go.doremitheme".equals(intent.getAction())) {
            if("apply".equals(intent.getStringExtra("type"))) {
               this.browse.finish();
               return;
            }

            // Clears the local list and starts a ThemeLoadTask with argument 1. Because execute is
            // asynchronous, both adapters refresh right away, before the reloaded items arrive.
            this.browse.localThemes.clear();
            ThemeLoadTask task = new ThemeLoadTask(this.browse, 1);
            Void[] params = new Void[0];
            task.execute(params);
            this.browse.onlineAdapter.notifyDataSetChanged();
            this.browse.localAdapter.notifyDataSetChanged();
            return;
         }
      } else {
         return;
      }

   }
}
