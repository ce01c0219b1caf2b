/*
 * Turns a tap on a content panel entry into a VIEW intent for the URL at the same index in a
 * string-array resource, and starts it through the widget's context.
 */
package com.welviro.launcher.go.appwidget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.welviro.launcher.go.R;

/**
 * Opens the store or the site of the tapped entry of the navigation widget's content panel.
 */
final class ContentClickListener implements AdapterView.OnItemClickListener {
	final NavigationWidget widget;

	ContentClickListener(NavigationWidget navigationWidget) {
		this.widget = navigationWidget;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The array must match the list in order and length; a position past the array's end
		// throws ArrayIndexOutOfBoundsException.
		String url = widget.context.getResources().getStringArray(R.array.appwidget_content_urls)[position];
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets the intent start from the widget's context, which need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		widget.context.startActivity(intent);
	}
}
