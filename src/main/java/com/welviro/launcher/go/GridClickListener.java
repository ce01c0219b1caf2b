package com.welviro.launcher.go;

import android.graphics.Bitmap;
import android.view.View;

import com.welviro.launcher.go.allapp.GridCallback;

/**
 * The drawer's grid events. A tap launches the app. A long press starts a drag that shows the
 * delete zone and the desktop zone: a drop on the first uninstalls the app, a drop on the second
 * carries it on to the workspace. Holding it over another cell moves it there.
 */
final class GridClickListener implements GridCallback {
    final AllAppsIpcs drawer;

    private boolean overDesktop;

    GridClickListener(AllAppsIpcs drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onItemClick(int index) {
        AppInfo app = (AppInfo) drawer.apps.get(index);
        app.isNew = false;
        drawer.launcher.startActivitySafely(app.intent);
    }

    @Override
    public final void onItemMoved(int from, int to) {
        drawer.appAdapter.moveItem(from, to);
        drawer.selectedIndex = to;
    }

    @Override
    public final void onItemDrag(int index, View v, int x, int y) {
        AllAppsIpcs d = drawer;
        d.dragX = x;
        d.dragY = y;
        if (d.dragView == null) {
            Bitmap bitmap = AllAppsIpcs.getViewBitmap(v);
            if (bitmap == null) {
                return;
            }
            d.selectedIndex = index;
            d.deleteZoneRect = d.deleteZone.showZone();
            d.desktopZoneRect = d.desktopZone.showZone();
            d.topBar.setVisibility(View.VISIBLE);
            d.setFullscreen(true);
            d.appGrid.setDragging(true);
            d.screenIndicator.setVisibility(View.GONE);
            d.footerBar.setVisibility(View.GONE);
            d.dragView = new DragView(d.launcher, bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            bitmap.recycle();
            d.dragView.show(x, y);
            overDesktop = false;
            return;
        }
        d.dragView.move(x, y);
        if (d.deleteZoneRect.contains(x, y)) {
            d.deleteZone.highlight(d.dragView);
        } else {
            d.deleteZone.unhighlight(d.dragView);
        }
        boolean desktop = d.desktopZoneRect.contains(x, y);
        if (desktop && !overDesktop) {
            d.desktopZone.highlight(d.dragView);
        } else if (!desktop) {
            d.desktopZone.unhighlight(d.dragView);
        }
        overDesktop = desktop;
    }

    @Override
    public final void onItemDrop(View v, int x, int y) {
        AllAppsIpcs d = drawer;
        if (d.dragView == null) {
            return;
        }
        boolean delete = d.deleteZoneRect.contains(x, y);
        boolean desktop = d.desktopZoneRect.contains(x, y);
        d.endDrag();
        if (delete) {
            d.uninstallSelectedApp();
        } else if (desktop) {
            d.beginDrag(v);
        }
    }
}
