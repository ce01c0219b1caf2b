/*
 * Builds one page per tab inside panelContent after inflation, and wires the buttons of the
 * HandleLayout handle to one click listener. Pages are fixed by index: 0 theme, 1 settings, 2
 * apps. The launcher-facing methods forward to page 1 or page 2 only when that page exists.
 * setPanelVisible fades and slides the panel in or out over 200 ms; hiding also collapses the
 * handle onto the current tab. Every touch goes through a gesture detector before normal dispatch.
 */
package com.welviro.launcher.go.leftbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welviro.launcher.go.DragController;
import com.welviro.launcher.go.Launcher;
import com.welviro.launcher.go.R;

import java.util.ArrayList;

/**
 * Side panel with a tab handle and one content page per tab.
 */
public class Leftbar extends LinearLayout {
	View handle;
	View selectedTab;
	/**
	 * Instance fields are set up after static ones, so tabIcons already holds its three entries
	 * when this array is sized.
	 */
	ContentLayout[] contents = new ContentLayout[tabIcons.length];
	DragController controller;
	private Context context;
	private FrameLayout contentPanel;
	/**
	 * The length of this array decides how many pages are built. Other methods read index 2, so
	 * the array must keep at least three entries.
	 */
	private static int[] tabIcons = new int[] {R.drawable.leftbar_handle_theme_button, R.drawable.leftbar_handle_setting_button
		, R.drawable.leftbar_handle_setting_button};
	
	/**
	 * currentTab starts at 0, which matches the first tab being selected in onFinishInflate.
	 */
	int currentTab;
	
	private OnClickListener clickListener = new TabClickListener(this);
	private Animation.AnimationListener animListener = new LeftbarAnimationListener(this);
	private GestureDetector.SimpleOnGestureListener gestureListener = new FlingListener(this);
    private GestureDetector gestureDetector;
    
    private AnimationSet animIn;
    AnimationSet animOut;
	
	public Leftbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		gestureDetector = new GestureDetector(gestureListener);
		// Long press detection is turned off, so the detector never reports long presses.
		gestureDetector.setIsLongpressEnabled(false);
	}
	
	final void hidePanel() {
	    ((HandleLayout)handle).collapse(currentTab);
	    // animOut is only built by setPanelVisible(true), so the panel must have been shown
	    // through that method before it is hidden.
	    startAnimation(animOut);
	    setVisibility(GONE);
	}
	
	public final void refreshSettings() {
		if (contents[1] != null)
			contents[1].updateState();
	}
	
	public final void attachLauncher(Launcher launcher) {
		if (contents[1] != null)
			contents[1].attachLauncher(launcher);
		if (contents[2] != null)
		    contents[2].attachLauncher(launcher);
	}
	
	public final void setController(DragController controller) {
		this.controller = controller;
		if (contents[2] != null)
            ((ContentApp)contents[2]).setController(controller);
	}
	
	public final void setApps(ArrayList apps) {
		if (contents[2] != null)
            ((ContentApp)contents[2]).setApps(apps);
	}
	
	public final void setPanelVisible(boolean visible) {
		if (visible) {
			if (!isPanelVisible()) {
				if (animIn == null) {
					// Both animation sets are built together on the first show and reused
					// afterwards; they share one listener.
					animIn = new NoBoundsAnimationSet();
					animIn.setInterpolator(new AccelerateInterpolator());
			        animIn.addAnimation(new AlphaAnimation(0.0f, 1.0f));
			        animIn.addAnimation(new SlideAnimation(-1.0f, 0.0f));
			        animIn.setDuration(200L);
			        animIn.setAnimationListener(animListener);
			    }
				if (animOut == null) {
					animOut = new NoBoundsAnimationSet();
					animOut.setInterpolator(new AccelerateInterpolator());
			        animOut.addAnimation(new AlphaAnimation(1.0f, 0.0f));
			        animOut.addAnimation(new SlideAnimation(0.0f, -1.0f));
			        animOut.setDuration(200L);
			        animOut.setAnimationListener(animListener);
				}
				
			    
			    startAnimation(animIn);
			    setVisibility(VISIBLE);
			}
		} else {
			if (isPanelVisible()) {
			    hidePanel();
			}
		}
	}

    public final void removeApps(ArrayList apps) {
        if (contents[2] != null)
            ((ContentApp)contents[2]).removeApps(apps);
    }
	
	public final boolean isPanelVisible() {
		return getVisibility() == VISIBLE;
	}
	
	public final void updateApps(ArrayList apps) {
        if (contents[2] != null)
            ((ContentApp)contents[2]).updateApps(apps);
    }

	public final boolean isAppTabSelected() {
		return currentTab == 2;
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event first, but its result is ignored, so the children still get
		// the full event stream.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		handle = findViewById(R.id.panelHandle);
		
		// Inflation fails at once if the layout lacks the handle view.
		if (handle == null) {
            throw new RuntimeException(
                    "Your Panel must have a View whose id attribute is 'R.id.panelHandle'");
        }
		
		// handle must be a HandleLayout, because this cast throws a ClassCastException for any
		// other view type.
		int count = ((HandleLayout) handle).getChildCount();

		for (int i = 0; i < count; ++i) {
			final View view = ((HandleLayout) handle).getChildAt(i);
			view.setOnClickListener(clickListener);
			if (i == 0) {
				selectedTab = view;
				selectedTab.setSelected(true);
			}
			else {
				// Only the first tab button starts visible and selected; the rest are hidden.
				view.setVisibility(View.INVISIBLE);
			}
		}

		contentPanel = (FrameLayout) findViewById(R.id.panelContent);
		if (contentPanel == null) {
			throw new RuntimeException(
		            "Your Panel must have a View whose id attribute is 'R.id.panelContent'");
		}

		// Each page fills the content panel. Pages are stacked in a FrameLayout, so only pages
		// that are not GONE show; here that is only page 0.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        for (int i=0; i<tabIcons.length; ++i) {
            switch (i) {
            case 0:
                contents[i] = new ContentTheme(context);
                break;
            case 1:
                contents[i] = new ContentSetting(context);
                contents[i].setVisibility(View.GONE);
                break;
            case 2:
                contents[i] = new ContentApp(context);
                contents[i].setVisibility(View.GONE);
                break;
            }
            contentPanel.addView(contents[i], param);
        }

	}
}
