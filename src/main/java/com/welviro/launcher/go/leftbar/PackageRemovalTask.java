/*
 * Removes from a ContentApp the app shortcuts whose package is in a given set. It scans the
 * children for views tagged with a ShortcutInfo whose intent has the MAIN action and a component
 * in one of those packages. Each match is deleted from the launcher model, dropped from items and
 * collected. The collected views are removed after the scan, and layout and redraw are requested
 * only when at least one view was removed.
 */
package com.welviro.launcher.go.leftbar;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.welviro.launcher.go.LauncherModel;
import com.welviro.launcher.go.ShortcutInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

final class PackageRemovalTask implements Runnable {
    final ContentApp app;
    final HashSet packages;

    PackageRemovalTask(ContentApp contentApp, HashSet packages) {
        this.app = contentApp;
        this.packages = packages;
    }

    public final void run() {
        ArrayList views = new ArrayList();
        
        views.clear();
        
        // count is read once, which is valid because no view is removed during the scan.
        int count = this.app.getChildCount();
        
        for (int i=0; i < count; ++i) {
            View child = this.app.getChildAt(i);
            Object tag = child.getTag();
            
            if (tag == null || !(tag instanceof ShortcutInfo)) {
                continue;
            }
            
            ShortcutInfo info = (ShortcutInfo)tag;
            Intent intent = info.intent;
            // Each ShortcutInfo child must carry a non-null intent, because getComponent is called
            // before any check.
            ComponentName name = intent.getComponent();
            
            if (Intent.ACTION_MAIN.equals(intent.getAction()) && name != null) {
                Iterator iterator = packages.iterator();
                while(iterator.hasNext()) {
                    String packageName = (String)iterator.next();
                    // A HashSet holds no duplicate names, so each view matches at most once.
                    if (packageName.equals(name.getPackageName())) {
                        LauncherModel.deleteItemAsync(this.app.launcherContext, info);
                        this.app.items.remove(info);
                        views.add(child);
                    }
                }
            }
        }
       
        int removed = views.size();
        // Views are removed only after the scan, so the indices used by getChildAt do not shift
        // during it.
        for (int i=0; i<removed; ++i) {
            View v = (View)views.get(i);
            // removeViewInLayout does not request a layout itself, so requestLayout below is
            // called once after all removals.
            this.app.removeViewInLayout(v);
        }
        
        if (removed > 0) {
            this.app.requestLayout();
            this.app.invalidate();
        }
    }
}
