/*
 * Opens the content panel when a category cell is tapped, hiding the grid and titling the panel
 * with that category's label. Only position 4, the common category, does this; other taps do
 * nothing.
 */
package com.welviro.launcher.go.appwidget;

import android.view.View;
import android.widget.AdapterView;

final class CategoryClickListener implements AdapterView.OnItemClickListener {
	CategoryClickListener(NavigationWidget navigationWidget) {
		this.widget = navigationWidget;
	}

	 final NavigationWidget widget;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		  switch (position){
			  case 4:
				  this.widget.categoryGrid.setVisibility(View.INVISIBLE);
				  this.widget.contentPanel.setVisibility(View.VISIBLE);
				  this.widget.titleView.setText(this.widget.categoryItems[position][0]);
				  break;
			  default:
				  break;
		  }
	}
}
