/*
 * Builds a two-screen navigation widget: a grid of nine categories, and a content panel with its
 * own grid of three entries, a title and a back button. Both grids get their cells from
 * buildAdapter. The listeners work through this widget's package fields: CategoryClickListener
 * swaps the category grid for the panel, BackClickListener swaps them back, and
 * ContentClickListener receives taps in the content grid.
 */
package com.welviro.launcher.go.appwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welviro.launcher.go.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NavigationWidget extends LinearLayout {
	Context context = null;
	GridView categoryGrid;
	View contentPanel;
	TextView titleView;
	/**
	 * Each row is {label string resource, icon drawable resource}. CategoryClickListener reads
	 * column 0 by grid position for the panel title, so the row order must match the order of the
	 * cells in the grid.
	 */
	final int[][] categoryItems = new int[][]{
			{R.string.appwidget_audio, R.drawable.navi_yingyin_50},
			{R.string.appwidget_photo, R.drawable.navi_meitu_50},
			{R.string.appwidget_news, R.drawable.navi_xinwen_50},
			{R.string.appwidget_social, R.drawable.navi_shejiao_50},
			{R.string.appwidget_common, R.drawable.navi_changyong_50},
			{R.string.appwidget_traffic, R.drawable.navi_jiaotong_50},
			{R.string.appwidget_novel, R.drawable.navi_xiaoshuo_50},
			{R.string.appwidget_shopping, R.drawable.navi_gouwu_50},
			{R.string.appwidget_game, R.drawable.navi_youxi_50}};
	private final int[][] contentItems = new int[][]{
			{R.string.appwidget_googleplay, R.drawable.widget_navi_market},
			{R.string.appwidget_twitter, R.drawable.widget_navi_twitter},
			{R.string.appwidget_facebook, R.drawable.widget_navi_facebook}};
	private ImageButton backButton;
	private SimpleAdapter categoryAdapter;
	private SimpleAdapter contentAdapter;
	private GridView contentGrid;
	
	public NavigationWidget(Context context) {
		  this(context, null);
	}
	
	public NavigationWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(R.layout.widget_navigation, this, true);
		
		categoryGrid = (GridView) findViewById(R.id.widget_navi_grid);
		categoryAdapter = buildAdapter(this.context, categoryItems);
		categoryGrid.setAdapter(categoryAdapter);
		// A transparent selector hides the default highlight on a pressed cell; the same is done
		// for the content grid below.
		categoryGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		contentPanel = findViewById(R.id.widget_navi_content);
		contentGrid = (GridView) findViewById(R.id.widget_navi_content_grid);
		contentAdapter = buildAdapter(this.context, contentItems);
		contentGrid.setAdapter(contentAdapter);
		contentGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		titleView = (TextView) findViewById(R.id.widget_navi_title);
		backButton = (ImageButton) findViewById(R.id.widget_navi_back);
		
		categoryGrid.setOnItemClickListener(new CategoryClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		contentGrid.setOnItemClickListener(new ContentClickListener(this));
	}
	
	/**
	 * Turns each {label, icon} row into a map with the keys itemImage and itemText, and
	 * SimpleAdapter binds those keys, in the order given, to the item layout's image and text
	 * views. For example, the row {R.string.appwidget_audio, R.drawable.navi_yingyin_50} becomes
	 * the resolved audio label text and that drawable id.
	 */
	private static SimpleAdapter buildAdapter(final Context context, int[][] dataSet) {
		ArrayList items = new ArrayList();
		for (int i = 0; i < dataSet.length; i++) {
			HashMap item = new HashMap();
			item.put("itemImage", dataSet[i][1]);
			item.put("itemText", context.getString(dataSet[i][0]));
			items.add(item);
		}
		return new SimpleAdapter(context, 
				items, R.layout.widget_navigation_item,
				new String[]{ "itemImage", "itemText" }, new int[]{ R.id.widget_navi_item_image, R.id.widget_navi_item_text });
	}
}
