/*
 * Inflates the battery-save layout into this LinearLayout and wires its button to a
 * BatterySaveClickListener, which reads this widget's context, activity and profile. The profile
 * is a freshly built PowerProfile, so a press applies its default values.
 */
package com.welviro.launcher.go.appwidget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.welviro.launcher.go.R;

public class BatterySaveWidget extends LinearLayout {
	Context context = null;
	Activity activity;
	private int[] spareInts = new int[] {};
	
	PowerProfile profile = new PowerProfile();
	public BatterySaveWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(R.layout.widget_battery_save, this, true);
		
		findViewById(R.id.widget_battery_button).setOnClickListener(new BatterySaveClickListener(this));
	}
}
