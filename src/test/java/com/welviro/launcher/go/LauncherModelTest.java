/*
 * Checks the launcher model against the LauncherSettings provider: rows written on first start,
 * rows and bound items after package broadcasts, an import from another home app, and a reset.
 * State is read three ways: rows() from the provider in _id order, shown() from the workspace
 * views, and titles() from lists bound to a Launcher or to the Recorder. Tests that use the model
 * without an activity register the Recorder through loadFirst before reloading, so bound lists
 * land in it. Every broadcast or async call is followed by TestLauncher.idle before checking.
 */
package com.welviro.launcher.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 1, 9 and 10 on the data side: launcher.db, the model's loader and package changes. */
@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
    /**
     * Taken from the Robolectric application in setUp, which must be a LauncherApplication for the
     * cast to hold.
     */
    private LauncherApplication app;
    private LauncherModel model;
    private final Recorder cb = new Recorder();

    /**
     * These callbacks keep only the last bindItems and bindAllApplications arguments and ignore
     * the rest; the raw ArrayList types follow the interface.
     */
    static class Recorder implements Callbacks {
        ArrayList items;
        ArrayList apps;

        public void startBinding(int previousRunId) {
        }

        public void bindItems(ArrayList i) {
            items = i;
        }

        public void finishBindingItems() {
        }

        public void bindAllApplications(ArrayList a) {
            apps = a;
        }

        public void bindAppsAdded(ArrayList a) {
        }

        public void bindAppsUpdated(ArrayList a) {
        }

        public void bindAppsRemoved(ArrayList a) {
        }

        public void bindAppsUnavailable(ArrayList a) {
        }

        /**
         * Returns true once any apps list has been bound, even an empty one.
         */
        public boolean isAllAppsLoaded() {
            return apps != null;
        }
    }

    @Before
    public void setUp() {
        app = (LauncherApplication) RuntimeEnvironment.getApplication();
        model = app.getModel();
        // The test apps are installed before each test so every load sees the same packages.
        TestLauncher.installApps();
    }

    /** Each row as "container screen cellX cellY itemType appWidgetId title". */
    private List<String> rows() {
        // Sorting by _id returns rows in insertion order, which the tests rely on when comparing
        // lists or taking the last row.
        Cursor c = app.getContentResolver().query(LauncherSettings.CONTENT_URI, null, null, null, "_id");
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            // A null title prints as the text null, as the widget rows show.
            rows.add(c.getInt(c.getColumnIndex("container")) + " " + c.getInt(c.getColumnIndex("screen")) + " "
                    + c.getInt(c.getColumnIndex("cellX")) + " " + c.getInt(c.getColumnIndex("cellY")) + " "
                    + c.getInt(c.getColumnIndex("itemType")) + " " + c.getInt(c.getColumnIndex("appWidgetId"))
                    + " " + c.getString(c.getColumnIndex("title")));
        }
        c.close();
        return rows;
    }

    private static List<String> titles(List items) {
        List<String> titles = new ArrayList<>();
        for (Object o : items) {
            titles.add(String.valueOf(((ItemInfo) o).title));
        }
        return titles;
    }

    /** Each item on the workspace as "screen itemType title". */
    private static List<String> shown(Launcher launcher) {
        List<String> shown = new ArrayList<>();
        for (int s = 0; s < launcher.workspace.getChildCount(); s++) {
            ViewGroup screen = (ViewGroup) launcher.workspace.getChildAt(s);
            for (int i = 0; i < screen.getChildCount(); i++) {
                // Every child of a workspace screen must carry an ItemInfo tag, or the cast or
                // field access fails.
                ItemInfo item = (ItemInfo) screen.getChildAt(i).getTag();
                shown.add(s + " " + item.itemType + " " + item.title);
            }
        }
        return shown;
    }

    private List<String> loadFirst() {
        // The callbacks are set before the reload so its bindings reach cb, and idle runs the
        // queued loading work.
        model.setCallbacks(cb);
        model.reloadWorkspace(app, true);
        TestLauncher.idle();
        return rows();
    }

    @Test
    public void firstStartFillsDatabaseFromDefaultWorkspaceAndBindsIt() {
        Launcher launcher = TestLauncher.launch().get();
        List<String> rows = rows();
        // Three widgets (itemType 5) have widget ids 3, 0 and 2, and three app shortcuts (itemType
        // 0, widget id -1) are on screen 0; all are in container -100.
        assertEquals(Arrays.asList(
                "-100 0 0 0 5 3 null",
                "-100 0 0 1 5 0 null",
                "-100 0 0 3 0 -1 Browser",
                "-100 0 1 3 0 -1 Phone",
                "-100 0 2 2 0 -1 Settings",
                "-100 1 0 0 5 2 null"), rows);
        List<String> shown = shown(launcher);
        assertTrue(shown.containsAll(Arrays.asList("0 5 null", "0 0 Browser", "0 0 Phone", "0 0 Settings",
                "1 5 null")));
        // Six views for six rows, so each row is shown exactly once.
        assertEquals(6, shown.size());
        List<String> apps = titles(launcher.apps);
        // Drawer order is checked only pairwise: Browser before Notes and Phone before Settings.
        assertTrue(apps.indexOf("Browser") < apps.indexOf("Notes") && apps.indexOf("Phone") < apps.indexOf("Settings"));

        // A later start loads the saved rows and adds no defaults again.
        TestLauncher.launch();
        assertEquals(rows, rows());
    }

    @Test
    public void installedUpdatedAndRemovedPackagesReachDrawerWorkspaceAndFolders() {
        Launcher launcher = TestLauncher.launch().get();
        // An open folder on the home screen holds the browser and the notes app.
        ArrayList picked = new ArrayList();
        for (Object a : launcher.apps) {
            if (Arrays.asList("Browser", "Notes").contains(String.valueOf(((AppInfo) a).title))) {
                picked.add(a);
            }
        }
        // createFolder runs with a DragInfo set on the launcher, and the new folder is taken as
        // the last child of screen 0.
        launcher.dragInfo = new DragInfo(false, 0, 3, 4);
        Launcher.createFolder(launcher, "Tools", picked);
        ViewGroup home = (ViewGroup) launcher.workspace.getChildAt(0);
        FolderInfo folder = (FolderInfo) home.getChildAt(home.getChildCount() - 1).getTag();
        launcher.workspace.openFolder(folder);
        TestLauncher.idle();
        // Child 1 of the open folder view is the grid of its items, checked below against
        // folder.contents.
        ViewGroup folderGrid = (ViewGroup) launcher.workspace.getOpenFolder().getChildAt(1);

        TestLauncher.installApp("com.example.maps", "com.example.maps.Maps", "Maps");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        TestLauncher.idle();
        assertTrue(titles(launcher.apps).contains("Maps"));

        // The browser, on the home screen, is updated with a new label, then removed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.browser",
                "com.android.browser.BrowserActivity")).nonLocalizedLabel = "Browser 2";
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.android.browser"));
        replaced.putExtra(Intent.EXTRA_REPLACING, true);
        app.sendBroadcast(replaced);
        TestLauncher.idle();
        // One update must rename the app in the drawer, the home shortcut, the folder's item and
        // the folder's view.
        assertTrue(titles(launcher.apps).contains("Browser 2"));
        assertTrue(shown(launcher).contains("0 0 Browser 2"));
        assertEquals(Arrays.asList("Browser 2", "Notes"), titles(folder.contents));
        assertEquals("Browser 2", ((TextView) folderGrid.getChildAt(0)).getText().toString());

        shadowOf(app.getPackageManager()).removePackage("com.android.browser");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.android.browser")));
        TestLauncher.idle();
        assertTrue(!titles(launcher.apps).contains("Browser 2"));
        // The workspace goes from 7 items (6 defaults plus the folder) back to 6 once the Browser
        // shortcut is gone.
        assertEquals(6, shown(launcher).size());
        assertEquals(Arrays.asList("Notes"), titles(folder.contents));
        assertEquals(1, folderGrid.getChildCount());
        List<String> rows = rows();
        // 9 rows (6 defaults, the folder, its two children) lose the Browser shortcut and the
        // folder's Browser child, leaving 7. Notes keeps cell 1,0 in the folder rather than moving
        // to 0,0.
        assertEquals(7, rows.size());
        assertEquals(folder.id + " 0 1 0 0 -1 Notes", rows.get(rows.size() - 1));
    }

    @Test
    public void unavailableAppsLeaveOnlyTheDrawerAndComeBackToIt() {
        Launcher launcher = TestLauncher.launch().get();
        List<String> rows = rows();
        String[] browser = {"com.android.browser"};
        shadowOf(app.getPackageManager()).removePackage(browser[0]);
        // This broadcast names its packages in EXTRA_CHANGED_PACKAGE_LIST rather than in a data
        // URI.
        app.sendBroadcast(new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE)
                .putExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST, browser));
        TestLauncher.idle();
        assertTrue(!titles(launcher.apps).contains("Browser"));
        // Unavailable apps leave the drawer only; the home shortcut and every database row stay.
        assertTrue(shown(launcher).contains("0 0 Browser"));
        assertEquals(rows, rows());

        // The app is reinstalled with APPS[0]'s activity class before being announced as available
        // again.
        TestLauncher.installApp(browser[0], TestLauncher.APPS[0][1], "Browser");
        app.sendBroadcast(new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)
                .putExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST, browser));
        TestLauncher.idle();
        assertTrue(titles(launcher.apps).contains("Browser"));
        assertEquals(rows, rows());
    }

    @Test
    public void shortcutFromAnotherAppIsStoredAtThePendingPlaceAndLoadsBackWithItsIcon() {
        loadFirst();
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"));
        Intent data = new Intent();
        data.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        data.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example");
        data.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // The pending place gives screen 3, cell 1,2. The stored row shows container -100 and
        // itemType 1 for the intent-made shortcut.
        PendingAddInfo place = new PendingAddInfo();
        place.screen = 3;
        place.cellX = 1;
        place.cellY = 2;
        model.addShortcutFromIntent(app, data, place, false);
        List<String> rows = rows();
        assertEquals("-100 3 1 2 1 -1 Example", rows.get(rows.size() - 1));

        // A second reload reads the row back, and the new shortcut is the last item bound.
        model.reloadWorkspace(app, false);
        TestLauncher.idle();
        ShortcutInfo loaded = (ShortcutInfo) cb.items.get(cb.items.size() - 1);
        assertEquals("Example", loaded.title);
        // Intents are compared through toUri(0) because Intent does not override equals.
        assertEquals(target.toUri(0), loaded.intent.toUri(0));
        // The bitmap given as EXTRA_SHORTCUT_ICON makes this a custom icon.
        assertTrue(loaded.isCustomIcon);
    }

    /** The favorites of the other home app, as its own provider would give them. */
    public static class OtherHomeProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // These are the columns the import reads; every row has 15 values in this order.
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "intent", "title", "iconType", "icon",
                    "iconPackage", "iconResource", "container", "itemType", "appWidgetId", "screen", "cellX",
                    "cellY", "spanX", "spanY"});
            String main = "#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;component=";
            String browser = main + "com.android.browser/.BrowserActivity;end";
            String phone = main + "com.android.dialer/.DialtactsActivity;end";
            String settings = main + "com.android.settings/.Settings;end";
            // The rows are: Browser on screen 0 at 1,1; Phone on screen 7; the Tools folder
            // (itemType 2) on screen 1, holding Settings through container 3; a Dock folder in
            // container -200 holding Phone; and an app whose package is not installed.
            c.addRow(new Object[] {1, browser, "B", 0, null, null, null, -100, 0, -1, 0, 1, 1, 1, 1});
            c.addRow(new Object[] {2, phone, "P", 0, null, null, null, -100, 0, -1, 7, 0, 0, 1, 1});
            c.addRow(new Object[] {3, null, "Tools", 0, null, null, null, -100, 2, -1, 1, 2, 2, 1, 1});
            c.addRow(new Object[] {4, settings, "S", 0, null, null, null, 3, 0, -1, 0, 0, 0, 1, 1});
            c.addRow(new Object[] {5, null, "Dock", 0, null, null, null, -200, 2, -1, 0, 0, 0, 1, 1});
            c.addRow(new Object[] {6, phone, "P", 0, null, null, null, 5, 0, -1, 0, 0, 0, 1, 1});
            c.addRow(new Object[] {7, main + "com.none/.X;end", "X", 0, null, null, null, -100, 0,
                    -1, 0, 3, 0, 1, 1});
            // No component, and an empty folder in the dock: both skipped. Their ids are those the
            // import gives here to the Tools folder and its child.
            c.addRow(new Object[] {8, main.replace("component=", "package=com.android.browser;end"), "N", 0,
                    null, null, null, -100, 0, -1, 0, 0, 3, 1, 1});
            c.addRow(new Object[] {9, null, "Empty", 0, null, null, null, -200, 2, -1, 0, 1, 0, 1, 1});
            return c;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void importFromOtherHomeAppShiftsScreensAndKeepsOnlyPlacedFolders() {
        List<String> before = loadFirst();
        ComponentName home = new ComponentName("com.other.home", "com.other.home.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
        Robolectric.setupContentProvider(OtherHomeProvider.class, "com.other.home.settings");

        // queryHomeApps must return just the one activity registered above.
        List homes = LauncherModel.queryHomeApps(app);
        assertEquals(1, homes.size());
        // loadPackageItems imports from the chosen home app, and idle lets its queued work finish.
        model.loadPackageItems(app, (ResolveInfo) homes.get(0));
        TestLauncher.idle();

        // The defaults keep to screens 0 and 1, which the import leaves free.
        for (String row : before) {
            assertTrue(row.startsWith("-100 0 ") || row.startsWith("-100 1 "));
        }
        List<String> rows = rows();
        List<String> added = new ArrayList<>(rows.subList(before.size(), rows.size()));
        // Existing rows keep their ids and values; the import only appends.
        assertEquals(rows.subList(0, before.size()), before);
        String folder = null;
        // Every bound folder must hold only Settings, and the last one's id fills in the expected
        // child row.
        for (Object o : cb.items) {
            if (o instanceof FolderInfo) {
                folder = String.valueOf(((FolderInfo) o).id);
                assertEquals(Arrays.asList("Settings"), titles(((FolderInfo) o).contents));
            }
        }
        // Screens shift by 2 past the defaults: Browser 0→2, Tools 1→3, the child 0→2. The Phone
        // on screen 7, the Dock folder with its Phone and the uninstalled app are not kept.
        assertEquals(Arrays.asList("-100 2 1 1 0 -1 Browser", "-100 3 2 2 2 -1 Tools",
                folder + " 2 0 0 0 -1 Settings"), added);
    }

    @Test
    public void resetKeepsDockAndLeftBarWithTheirFoldersAndRestoresTheDefaults() {
        List<String> defaults = loadFirst();
        // Adds a dock shortcut at -200 screen 0 cell 1,0, a Tools folder at -200 screen -1 cell
        // 2,0 and an item inside it. The desk shortcut on screen 4 and the default moved to screen
        // 5 cell 1,1 must not survive.
        ShortcutInfo dock = new ShortcutInfo((AppInfo) cb.apps.get(0));
        LauncherModel.addItemToDatabase(app, dock, -200, 0, 1, 0, false);
        FolderInfo folder = new FolderInfo();
        folder.title = "Tools";
        LauncherModel.addItemToDatabase(app, folder, -200, -1, 2, 0, false);
        ShortcutInfo inFolder = new ShortcutInfo((AppInfo) cb.apps.get(1));
        LauncherModel.addItemToDatabase(app, inFolder, folder.id, 0, 0, 0, false);
        ShortcutInfo desk = new ShortcutInfo((AppInfo) cb.apps.get(0));
        LauncherModel.addItemToDatabase(app, desk, -100, 4, 0, 0, false);
        LauncherModel.moveItemAsync(app, (ContainerItemInfo) cb.items.get(1), -100, 5, 1, 1);
        TestLauncher.idle();

        // After the reset, the kept rows come first in _id order and the unchanged defaults
        // follow, so the defaults were written again with later ids.
        model.resetToDefaultWorkspace(app);
        List<String> rows = rows();
        assertEquals(Arrays.asList("-200 0 1 0 0 -1 " + dock.title, "-200 -1 2 0 2 -1 Tools",
                folder.id + " 0 0 0 0 -1 " + inFolder.title), rows.subList(0, 3));
        assertEquals(defaults, rows.subList(3, rows.size()));
    }
}
