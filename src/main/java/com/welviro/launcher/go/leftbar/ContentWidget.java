/*
 * Widget page of the side panel. It fills its items from two parallel static arrays, shows a drag
 * hint toast on tap and, on long press of the first item, starts a drag of the display info
 * through the DragController.
 */
package com.welviro.launcher.go.leftbar;

import android.view.View;
import android.widget.Toast;

import com.welviro.launcher.go.AllAppsContainer;
import com.welviro.launcher.go.DisplayUtils;
import com.welviro.launcher.go.DragController;
import com.welviro.launcher.go.R;

public class ContentWidget extends ContentLayout implements AllAppsContainer {

	private DragController dragController;
	/**
	 * iconIds and labels are read at the same index, so both arrays must have the same length.
	 */
	private static int[] iconIds = new int[] {R.drawable.icon_weather_86x86};
	private static int[] labels = new int[] {R.string.weather};

    public final void onItemSelected(View view, boolean selected) {
    }
	
	public final void refresh() {
	    super.refresh();
	}

	protected final void onItemTap(int position) {
	    super.onItemTap(position);
	    Toast.makeText(context, R.string.drag_to_desktop, Toast.LENGTH_SHORT).show();
	}

	protected final void initItems() {
		super.initItems();
		
		for (int i=0; i<iconIds.length; ++i) {
			final IconEntry entry = new IconEntry();
			entry.title = context.getString(labels[i]); 
			entry.iconRes = iconIds[i];
			items.add(entry);
		}
		
		// Listeners are notified once, after every entry has been added.
		notifyChanged();
	}

    protected final void onItemLongPress(int position) {
        super.onItemLongPress(position);
        // Only position 0 can be dragged, and only after setController has supplied a controller;
        // otherwise the long press has no effect beyond the superclass.
        if (dragController != null && position == 0)
            dragController.startDrag(getChildAt(position), this, DisplayUtils.getDisplayInfo(),
                DragController.SOURCE_LEFTBAR);
    }

    void setController(DragController controller) {
        dragController = controller;
    }

    protected ContentWidget() {
        super(null);
    }
}
