/*
 * Builds the two-page theme screen: a local list and an online list, each with an adapter over a
 * list this activity owns, switched by tab buttons through CategorySwitcher. It starts a
 * ThemeLoadTask with argument 1 at creation, and loads the online page only when that page is
 * first shown empty. A broadcast receiver stays registered for the activity's whole life and is
 * removed in onDestroy. The loading code reaches back into the package-visible fields, such as the
 * lists, the adapters and the hint view.
 */
package com.welviro.launcher.go.download;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.welviro.launcher.go.LauncherApplication;
import com.welviro.launcher.go.R;

import java.util.ArrayList;

/**
 * The theme browser: the installed theme packages (a tap opens the preview) and the theme server's
 * themes, a page per refresh.
 */
public class ThemeBrowse extends Activity implements PositionListener {
    CategorySwitcher categorySwitcher;
    PullToRefreshListView onlineListView;
    ArrayList localThemes = new ArrayList();
    BaseAdapter localAdapter;
    ArrayList onlineThemes = new ArrayList();
    BaseAdapter onlineAdapter;
    boolean onlineLoaded;
    ThemeDataSource dataSource;
    View networkHintView;
    private ThemeBrowseReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_browse);
        LauncherApplication app = (LauncherApplication) getApplication();
        View.OnClickListener listener = new BrowseClickListener(this);
        findViewById(R.id.theme_category_1).setOnClickListener(listener);
        findViewById(R.id.theme_category_2).setOnClickListener(listener);
        findViewById(R.id.theme_online_refresh_button).setOnClickListener(listener);

        ListView localList = (ListView) findViewById(R.id.browse_local_list);
        localAdapter = new LocalThemeAdapter(this, app, localThemes);
        localList.setAdapter(localAdapter);
        localList.setOnItemClickListener(new ThemeItemClickListener(this));
        onlineListView = (PullToRefreshListView) findViewById(R.id.browse_online_list);
        onlineAdapter = new ThemeBrowseAdapter(this, app, onlineThemes);
        onlineListView.setAdapter(onlineAdapter);
        onlineListView.setOnRefreshListener(new OnlineThemeRefreshListener(this));
        networkHintView = findViewById(R.id.browse_network_hint);
        categorySwitcher = (CategorySwitcher) findViewById(R.id.browse_switcher);
        categorySwitcher.setPositionListener(this);

        receiver = new ThemeBrowseReceiver(this);
        // Paired with unregisterReceiver in onDestroy. Dropping either side leaks the receiver or
        // makes the unregister call throw.
        registerReceiver(receiver, new IntentFilter("com.welviro.launcher.go.doremitheme"));
        // Started before switchTo(0). switchTo calls onPositionChanged, which on page 0 only marks
        // the tabs and hides the refresh button.
        new ThemeLoadTask(this, 1).execute();
        categorySwitcher.switchTo(0);
    }

    /** Marks the tab of the page shown; the online page loads its first page when first shown. */
    @Override
    public void onPositionChanged(int position) {
        findViewById(R.id.theme_category_1).setSelected(position == 0);
        findViewById(R.id.theme_category_2).setSelected(position == 1);
        findViewById(R.id.theme_online_refresh_button).setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        // The empty-list and state checks keep a repeated tab tap from starting another load while
        // one is running or after items have arrived. Example: the first show of page 1 with an
        // empty list starts a load; later shows with items present do nothing.
        if (position == 1 && onlineThemes.isEmpty() && onlineListView.refreshState != PullToRefreshListView.REFRESHING) {
            onlineListView.prepareForRefresh();
            onlineListView.refresh();
        }
    }

    /** The first online load has found a network (called on the loader's thread). */
    static void prepareOnlineList(ThemeBrowse browse) {
        browse.onlineLoaded = true;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
