/*
 * Returns the navigation widget from its content view to the category grid by showing the grid and
 * hiding the content panel.
 */
package com.welviro.launcher.go.appwidget;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	BackClickListener(NavigationWidget navigationWidget) {this.widget = navigationWidget;}
	 final NavigationWidget widget;
	public final void onClick(View v) {
		this.widget.categoryGrid.setVisibility(View.VISIBLE);
		this.widget.contentPanel.setVisibility(View.INVISIBLE);
	}
}
