/*
 * Shows the installed apps as a paged grid that slides in and out over the launcher, and keeps the
 * app list sorted by name or by install/update time. The list enters through setApps, addApps,
 * removeApps and updateApps, and each path re-sorts or rebuilds the grid pages from the shared
 * apps list. Page size comes from the screen height in setLauncher, so that call should happen
 * before apps arrive, or pages hold the default 20. A lazily built popup switches the sort mode,
 * and the drag helpers use selectedIndex and dragX/dragY, which are set before beginDrag runs.
 */
package com.welviro.launcher.go;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welviro.launcher.go.allapp.AppListAdapter;
import com.welviro.launcher.go.allapp.AppListGridView;
import com.welviro.launcher.go.allapp.AppsScrollScreenView;
import com.welviro.launcher.go.allapp.DesktopZone;
import com.welviro.launcher.go.allapp.FooterBar;
import com.welviro.launcher.go.allapp.GridCallback;
import com.welviro.launcher.go.download.ScreenIndicatorWidget;
import com.welviro.launcher.go.thememanager.ThemeResources;
import com.welviro.launcher.go.views.ReflectionImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AllAppsIpcs extends FrameLayout implements AllAppsContainer, DropTarget {
	AppListAdapter appAdapter;

	AppsScrollScreenView appGrid;
	private View optionButton;
	  /**
	   * Offset of the touch within the dragged view, passed to the drag controller as the drag
	   * start point.
	   */
	  int dragX;  
	  int dragY;
	  
	  
	 PopupWindow sortPopup;
	  /**
	   * Holds AppInfo entries in display order; the adapter, the sort methods, selectedIndex and
	   * the remove loop all index into this one list.
	   */
	  ArrayList apps = new ArrayList();
	  /**
	   * Apps per grid page; replaced by 4 columns times the fitted row count once setLauncher
	   * runs.
	   */
	  private int itemsPerPage = 20;

	  private ReflectionImage homeButton;
	  
	private PackageManager packageManager;

	DragController dragController;
	  View topBar;

	  ScreenIndicatorWidget screenIndicator;
	  /**
	   * Open fraction of the slide: above 0.001 counts as visible and above 0.999 as opaque;
	   * onAnimationEnd snaps it to 0 or 1.
	   */
	  private float slideProgress;
	  Launcher launcher;
	  int pendingX;
	  int pendingY;
	  int pendingIndex;
	  FooterBar footerBar;

	  int pendingCount;

	  private View sortByNameItem;
	  private View sortByTimeItem;
	  /** Flag indicating if we're refreshing all the apps. */
	  private boolean reloading;
	  private int screenWidth;

	  /**
	   * Index into apps of the item acted on by beginDrag and uninstallSelectedApp.
	   */
	  int selectedIndex;
	  private GridCallback gridListener = new GridClickListener(this);

	  private OnClickListener toolbarClickListener = new ToolbarClickListener(this);
	com.welviro.launcher.go.allapp.DeleteZone deleteZone;
	RectF deleteZoneRect;
	  RectF desktopZoneRect;
	DragView dragView;
	DesktopZone desktopZone;

		/**
		 * Starts at NAME, which is why the popup marks the name item selected when it is built.
		 */
		private SortMode sortMode = SortMode.NAME;

		  private Comparator nameComparator = new NameComparator(this);

		  public AllAppsIpcs(Context context, AttributeSet attrs)
		  {
		    super(context, attrs);
		    this.packageManager = context.getPackageManager();

		    // Starts hidden; animateToProgress makes it visible once the slide passes the
		    // visibility threshold.
		    setVisibility(View.GONE);

		    setSoundEffectsEnabled(false);
		  }

		  public AllAppsIpcs(Context context, AttributeSet attrs, int defStyle)
		  {
			    this(context, attrs);
		  }

		  void setFullscreen(boolean fullscreen)
		  {
		    if (fullscreen) {
		      // Fullscreen mode also sets FLAG_LAYOUT_NO_LIMITS so the window can lay out past the
		      // status bar area; the else branch undoes both.
		      WindowManager.LayoutParams attrs = this.launcher.getWindow()
		        .getAttributes();
		      attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		      this.launcher.getWindow().setAttributes(attrs);
		      this.launcher.getWindow().addFlags(
		        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		    } else {
		      WindowManager.LayoutParams attrs = this.launcher.getWindow()
		        .getAttributes();
		      // XOR with all ones flips every bit, so this equals ~FLAG_FULLSCREEN and the AND
		      // clears only that one flag, leaving the others as they were.
		      attrs.flags &= (WindowManager.LayoutParams.FLAG_FULLSCREEN ^ 0xFFFFFFFF);
		      this.launcher.getWindow().setAttributes(attrs);
		      this.launcher.getWindow().clearFlags(
		        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		    }
		  }

		/**
	   * Grabs a copy of the view's drawing cache as a bitmap,
	   * or returns null if the view has no drawing cache.
	   */
	  static Bitmap getViewBitmap(View v) {
	      Bitmap snapShot = null;
	      
	      v.clearFocus();
	      v.setPressed(false);

	      // Saved so the view's own caching setting can be put back after the snapshot.
	      boolean willNotCache = v.willNotCacheDrawing();
	      v.setWillNotCacheDrawing(false);

	      // Reset the drawing cache background color to fully transparent
	      // for the duration of this operation
	      int color = v.getDrawingCacheBackgroundColor();
	      v.setDrawingCacheBackgroundColor(0);

	      // A cache built with a non-transparent background colour must be thrown away so the
	      // rebuild uses the transparent colour just set.
	      if (color != 0) {
	          v.destroyDrawingCache();
	      }
	      v.buildDrawingCache();
	      Bitmap cacheBitmap = v.getDrawingCache();
	      if (cacheBitmap == null) {
	          Log.e("Launcher.AllApps2D", "failed getViewBitmap(" + v + ")", new RuntimeException());
	          return null;
	      }

	      // The snapshot is a separate bitmap, so the view's cache can be destroyed below while
	      // the returned bitmap stays usable.
	      snapShot = Bitmap.createBitmap(cacheBitmap);

	      // Restore the view
	      v.destroyDrawingCache();
	      v.setWillNotCacheDrawing(willNotCache);
	      v.setDrawingCacheBackgroundColor(color);      

	      return snapShot;
	  }

	  /** Starts dragging a copy of the selected app, using the view's bitmap as the drag image. */
	  void beginDrag(View view) {
	    // The drag payload is a new AppInfo built from the selected entry, so changes made by the
	    // drop target do not reach the list entry directly.
	    AppInfo selected = (AppInfo) this.apps.get(this.selectedIndex);
	    AppInfo copy = new AppInfo(selected);
	    Bitmap bitmap = getViewBitmap(view);
	    if (bitmap != null) {
	      this.dragController.startDrag(bitmap, this.dragX, this.dragY, bitmap.getWidth(), bitmap.getHeight(), this, copy);
	      // The drag image is recycled as soon as startDrag returns; when no bitmap could be
	      // captured, no drag starts and onDragStarted is not called.
	      bitmap.recycle();
	      this.launcher.onDragStarted();
	    }
	  }
	  
	  final void sortByInstallTime() {
		    // Each sort reorders apps, rebuilds the pages and only then records the mode, because
		    // updateSortSelection reads sortMode to choose which popup item to mark.
		    Collections.sort(this.apps, new InstallTimeComparator(this));
		    rebuildGrid();
		    this.sortMode = SortMode.INSTALL_TIME;
		    updateSortSelection();
		  }

		  final void sortByName() {
		    Collections.sort(this.apps, this.nameComparator);
		    rebuildGrid();
		    this.sortMode = SortMode.NAME;
		    updateSortSelection();
		  }

		  private void updateSortSelection()
		  {
		    // The popup items exist only after the first togglePopup, so until then a sort changes
		    // the mode without touching any views.
		    if ((this.sortByNameItem == null) || (this.sortByTimeItem == null))
		      return;
		    if (this.sortMode == SortMode.NAME) {
		      this.sortByNameItem.setSelected(true);
		      this.sortByTimeItem.setSelected(false);
		    } else {
		      this.sortByNameItem.setSelected(false);
		      this.sortByTimeItem.setSelected(true);
		    }
		  }

	  @Override
	public void animateToProgress(float progress)
	  {
	    cancelLongPress();

	    this.slideProgress = progress;

	    // Fade-in brings this view to the front and shows it first; fade-out leaves it visible
	    // until onAnimationEnd hides it.
	    if (isVisibleEnough()) {
	      getParent().bringChildToFront(this);
	      setVisibility(View.VISIBLE);

	      Animation f = AnimationUtils.loadAnimation(getContext(), R.anim.all_apps_2d_fade_in);
	      f.setInterpolator(new DecelerateInterpolator(2.0F));
	      f.setAnimationListener(this.fadeListener);
	      startAnimation(f);
	    } else {
	      Animation f = AnimationUtils.loadAnimation(getContext(), R.anim.all_apps_2d_fade_out);
	      f.setInterpolator(new AccelerateInterpolator(2.0F));
	      f.setAnimationListener(this.fadeListener);
	      startAnimation(f);
	    }
	  }

	  @Override
	public void refresh()
	  {
	    rebuildGrid();
	  }

	  @Override
	public void applyTheme(ThemeResources theme)
	  {
		  footerBar.applyTheme(theme);
	  }

	  private void rebuildGrid() {
		
		// Pages and indicator dots are rebuilt from scratch; the adapter is created once and kept
		// over the same apps list, so later changes to the list reach it.
		appGrid.removeAllViews();
	    screenIndicator.removeAllViews();

	    if (appAdapter == null){
	    	appAdapter = new AppListAdapter(getContext(), this.apps);
	    }
	   
	    
	    int N = apps.size();
	    for (int i = 0; i < N; i++) {
	      // One page is added at every multiple of itemsPerPage, so 45 apps with 20 per page give
	      // pages at 0, 20 and 40, that is 3 pages; an empty list gives none.
	      if (i % itemsPerPage == 0) {
	        int pageNumber = i / itemsPerPage;
	        AppListGridView grid = new AppListGridView(getContext());
	        grid.bindPage(appAdapter, pageNumber, itemsPerPage);
	        grid.setGridCallback(this.gridListener);
	        appGrid.addView(grid);
	       screenIndicator.addIndicator();
	      }
	    }

	    requestLayout();
	   screenIndicator.setCurrentScreen(appGrid.getCurrentScreen());
	  }

	  /** Opens the system uninstall screen for the selected app. */
	  void uninstallSelectedApp() {
	    // The DELETE action with a package: URI asks the system to uninstall that package.
	    Uri uri = Uri.parse("package:" + ((AppInfo) this.apps.get(this.selectedIndex)).componentName.getPackageName());
	    Intent intent = new Intent("android.intent.action.DELETE", uri);
	    getContext().startActivity(intent);
	  }

	  /** Hides the drag zones and restores the normal all-apps chrome. */
	  void endDrag() {
	    this.topBar.setVisibility(View.GONE);
	    setFullscreen(false);
	    this.deleteZone.hide();
	    this.desktopZone.hide();
	    this.appGrid.setDragging(false);
	    this.dragView.remove();
	    // Cleared after removal so a later drag gets a fresh view.
	    this.dragView = null;
	    this.screenIndicator.setVisibility(View.VISIBLE);
	    this.footerBar.setVisibility(View.VISIBLE);
	  }

	  @Override
	public void setDragController(DragController dragger)
	  {
	    dragController = dragger;
	  }

	  @Override
	public void onDragHover(View view, boolean hovering) {
	  }
	  
	  @Override
	public boolean isVisibleEnough()
	  {
	    return this.slideProgress > 0.001F;
	  }

	  @Override
	public void setLauncher(Launcher activity)
	  {
	    this.launcher = activity;

	    DisplayMetrics displayMetrics = new DisplayMetrics();
	    this.launcher.getWindowManager().getDefaultDisplay()
	      .getMetrics(displayMetrics);
	   int appsGridHeight = displayMetrics.heightPixels;
	   screenWidth = displayMetrics.widthPixels;
	  int cellHeight = getResources().getDimensionPixelSize(R.dimen.workspace_cell_height);
	    Resources res = getResources();
	    int notificationsbarHeight = res
	      .getDimensionPixelSize(R.dimen.status_bar_height);
	    int searchbarHeight = res
	      .getDimensionPixelSize(R.dimen.button_bar_height);
	    int scrollIndicatorHeight = res
	      .getDimensionPixelSize(R.dimen.indecator_height);
	    int padding = res
	      .getDimensionPixelSize(R.dimen.workspace_top_padding);
	    // Rows are the screen height, minus the status bar, button bar, indicator and top padding,
	    // divided by the cell height; e.g. 800 px minus 200 px of chrome with 100 px cells gives 6
	    // rows and 24 apps per page, with the remainder dropped by integer division.
	    int rows = (appsGridHeight - (notificationsbarHeight + searchbarHeight + scrollIndicatorHeight+padding)) / cellHeight;
	    this.itemsPerPage = (4 * rows);
	  }

	  @Override
	public void togglePopup()
	  {
	    // The popup is built once on first use and reused; later calls only toggle between showing
	    // and dismissing it.
	    if (this.sortPopup == null) {
	      Context context = getContext();
	      PopupWindow popup = new PopupWindow(context);
	      Resources res = context.getResources();
	      LinearLayout popupContent = (LinearLayout)View.inflate(context, R.layout.allapp_popup_layout_, null);
	      popupContent.findViewById(R.id.allapp_popup_item_sortbyname).setOnClickListener(this.sortClickListener);
	      popupContent.findViewById(R.id.allapp_popup_item_sorttime).setOnClickListener(this.sortClickListener);
	      this.sortByNameItem = popupContent.findViewById(R.id.allapp_popup_radio_sortbyname);
	      this.sortByNameItem.setSelected(true);
	      this.sortByTimeItem = popupContent.findViewById(R.id.allapp_popup_radio_sorttime);
	      popupContent.setFocusableInTouchMode(true);
	      popupContent.setOnKeyListener(new PopupKeyListener(this));
	      popupContent.setLayoutParams(new FrameLayout.LayoutParams(
	    		  FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	      
	      // PopupWindow needs a background drawable for touches outside it to dismiss it.
	      popup.setBackgroundDrawable(new BitmapDrawable());
	      popup.setWidth(res.getDimensionPixelSize(R.dimen.allapp_popup_window_width));
	      popup.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
	      popup.setContentView(popupContent);
	      popup.setTouchable(true);
	      popup.setFocusable(true);
	      popup.setOutsideTouchable(true);
	      this.sortPopup = popup;
	    }
	    if (this.sortPopup.isShowing()){
	    	this.sortPopup.dismiss();
	    } else {
	    	this.sortPopup.showAsDropDown(this.optionButton);
	    }
	  }

	  private OnClickListener sortClickListener = new SortClickListener(this);

	  @Override
	public void hidePopup() {
	    if ((this.sortPopup != null) && (this.sortPopup.isShowing())) {
	      this.sortPopup.dismiss();
	    }
	  }

	  @Override
	public void setApps(ArrayList list)
	  {
	    this.reloading = true;
	    this.apps.clear();
	    addApps(list);
	  }

	  @Override
	public void addApps(ArrayList list) {
	    // Items from a non-reload call are flagged new; every item is appended even if reading its
	    // update time fails, keeping whatever lastUpdateTime it already had.
	    int count = list.size();
	    for (int i = 0; i < count; i++) {
	      AppInfo item = (AppInfo)list.get(i);
	      if (!this.reloading)
	        item.isNew = true;
	      try
	      {
	        // Above API 8 the time is read reflectively from PackageInfo.lastUpdateTime; otherwise
	        // the modification time of the package's source file stands in for it.
	        if (Build.VERSION.SDK_INT > 8) {
	          PackageInfo packageInfo = this.packageManager.getPackageInfo(item.componentName.getPackageName(), 0);
	          item.lastUpdateTime = PackageInfo.class.getField("lastUpdateTime").getLong(packageInfo);
	        } else {
	          String sourceDir = this.packageManager.getApplicationInfo(item.componentName.getPackageName(), 0).sourceDir;
	    	  
	          File file = new File(sourceDir);
	          item.lastUpdateTime = file.lastModified();
	        }
	      }
	      catch (Exception e) {
	        e.printStackTrace();
	      }
	      this.apps.add(item);
	    }
	    this.reloading = false;

	    // Re-sorting also rebuilds the grid, so no separate rebuild is needed here.
	    if (this.sortMode == SortMode.INSTALL_TIME)
	      sortByInstallTime();
	    else if (this.sortMode == SortMode.NAME)
	      sortByName();
	  }

	  @Override
	public void removeApps(ArrayList list)
	  {
	    int count = list.size();
	    for (int i = 0; i < count; i++) {
	      AppInfo item = (AppInfo)list.get(i);
	      ArrayList apps = this.apps;
	      // Matching uses the intent's component, and only the first match is removed for each
	      // item.
	      ComponentName comp = item.intent.getComponent();
	      int removeIndex = -1;
	      int appCount = apps.size();
	      for (int j = 0; j < appCount; j++) {
	        AppInfo info = (AppInfo)apps.get(j);
	        if (info.intent.getComponent().equals(comp)) {
	          removeIndex = j;
	          break;
	        }
	      }
	      if (removeIndex >= 0)
	        this.apps.remove(removeIndex);
	      else
	        Log.w("Launcher.AllApps2D", "couldn't find a match for item \"" + item + "\"");
	    }
	    rebuildGrid();
	  }

	  @Override
	public void updateApps(ArrayList list)
	  {
	    // Removing before adding stops duplicates; the re-added items go through a non-reload
	    // addApps, so they are flagged new and their times are read again.
	    removeApps(list);
	    addApps(list);
	  }

	  
	  /** Ends the fade also where no draw pass calls View.onAnimationEnd (a window that is not drawn). */
	  private final Animation.AnimationListener fadeListener = new Animation.AnimationListener() {
	    public void onAnimationStart(Animation animation) {}
	    public void onAnimationRepeat(Animation animation) {}
	    public void onAnimationEnd(Animation animation) { AllAppsIpcs.this.onAnimationEnd(); }
	  };

	  @Override
	public boolean isOpaque() {
	    return this.slideProgress > 0.999F;
	  }

	  @Override
	protected void onAnimationEnd()
	  {
	    // Settles the slide at a fully closed or fully open state and hides the view when closed.
	    if (!isVisibleEnough()) {
	      setVisibility(View.GONE);
	      this.slideProgress = 0.0F;
	    } else {
	      this.slideProgress = 1.0F;
	    }

	    Launcher.fullyOpened();
	  }

	  @Override
	protected void onFinishInflate()
	  {
	    try
	    {
	      this.appGrid = (AppsScrollScreenView)findViewWithTag("all_apps_2d_grid");
	      if (this.appGrid == null) {
	        // A missing grid jumps to the catch, so none of the other views are looked up and
	        // their fields stay null.
	        throw new Resources.NotFoundException();
	      }
	      
	      this.homeButton = (ReflectionImage)findViewById(R.id.all_apps_2d_home);
	      this.homeButton.setOnClickListener(this.toolbarClickListener);
	     
	      this.screenIndicator = ((ScreenIndicatorWidget)findViewById(R.id.all_apps_screen_indicator));
	      this.appGrid.setScreenIndicator(this.screenIndicator);
	      this.topBar = findViewById(R.id.all_apps_top);
	      this.deleteZone = (com.welviro.launcher.go.allapp.DeleteZone)findViewById(R.id.allapp_delete_zone);
	      this.desktopZone = (DesktopZone)findViewById(R.id.allapp_desktop_zone);
	      this.footerBar = (FooterBar)findViewById(R.id.all_apps_2d_footbar);
	      findViewById(R.id.all_apps_2d_manager).setOnClickListener(this.toolbarClickListener);
	      this.optionButton = findViewById(R.id.all_apps_2d_option);
	      this.optionButton.setOnClickListener(this.toolbarClickListener);  
	     
	    } catch (Resources.NotFoundException e) {
	      Log.e("Launcher.AllApps2D", "Can't find necessary layout elements for AllApps2D");
	    }
	  }
}
