/*
 * Keeps the launcher's in-memory model of workspace items, folders, widgets and installed apps in
 * step with the favorites table behind LauncherSettings. Writes go through the ContentResolver or,
 * for default favorites, straight into the database file. Slow work is posted to one static worker
 * thread, so posted jobs run one at a time in the order they were posted. startLoader, guarded by
 * lock, stops any running LoaderTask and posts a new one. That task reads the table into
 * workspaceItems, folders, liveFolders and appWidgets, builds allAppsItems, and hands copies to
 * Callbacks on the main thread. Package broadcasts arrive in onReceive and become
 * PackageChangeTask jobs on the same worker.
 */
package com.welviro.launcher.go;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.welviro.launcher.go.thememanager.ThemeManager;

public class LauncherModel extends BroadcastReceiver {
    private static final String TAG = "Launcher.Model";

    /**
     * Guards loader and callbacks, so that stopping the old task and posting its replacement
     * happen as one step in startLoader, stopLoader and setCallbacks.
     */
    final Object lock = new Object();
    ItemCache itemCache;
    private Bitmap defaultIcon;
    final LauncherApplication application;
    AppsList appsList;
    /**
     * Items whose container is negative, filled by loadWorkspace and copied for binding; folder
     * children are kept inside their FolderInfo instead.
     */
    final ArrayList workspaceItems;
    final ArrayList allAppsItems;
    final ArrayList appWidgets;
    final ArrayList liveFolders;
    /**
     * Keyed by item id as a Long, holding FolderInfo or LiveFolderInfo objects;
     * getOrCreateFolderInfo shares one object per id, so a child row and its folder row meet
     * whichever comes first in the cursor.
     */
    final HashMap folders;
    final ArrayList loadedWidgets;

    ThemeManager themeConfig;
    /**
     * Held weakly, so the model does not keep the callbacks object reachable; every reader must
     * allow get() to return null.
     */
    WeakReference callbacks;

    LoaderTask loader;

    IconCache iconCache;
    int allAppsBatchDelay;
    int allAppsBatchSize;
    /**
     * While true, loadAllApps skips the package scan and only sorts the current list again;
     * reloadAll clears it to force a fresh scan.
     */
    boolean isNewLoad;
    boolean allAppsLoadPaused;
    /**
     * Set by loadPackageItems and read once by the loader's run id 2, which clears it after the
     * import.
     */
    ResolveInfo pendingResolveInfo;
    /**
     * Started in the static block below, so its looper exists before sWorker is built from it.
     */
    private static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");
    private static final Handler sWorker;
    static final Collator sCollator;
    public static final Comparator APP_NAME_COMPARATOR;

    static {
        sWorkerThread.start();
        sWorker = new Handler(sWorkerThread.getLooper());
        // The collator follows the default locale as it is when the class is loaded.
        sCollator = Collator.getInstance();
        APP_NAME_COMPARATOR = new AppNameComparator();
    }

    LauncherModel(LauncherApplication launcherapp, IconCache iconcache) {
        itemCache = new ItemCache();
        workspaceItems = new ArrayList();
        allAppsItems = new ArrayList();
        appWidgets = new ArrayList();
        liveFolders = new ArrayList();
        folders = new HashMap();
        loadedWidgets = new ArrayList();
        application = launcherapp;
        appsList = new AppsList(iconcache);
        iconCache = iconcache;
        // Every fallback icon in this model is made from this bitmap, built once from the system's
        // default activity icon.
        defaultIcon = Utilities.createIconBitmap(
                application
                        .getPackageManager()
                        .getDefaultActivityIcon(),
                application
        );
        // Batch delay and size drive the pauses in LoaderTask.loadAllApps.
        allAppsBatchDelay = application.getResources().getInteger(R.integer.config_allAppsBatchLoadDelay);
        allAppsBatchSize = application.getResources().getInteger(R.integer.config_allAppsBatchSize);
        themeConfig = application.getThemeManager();

    }

    /**
     * Decodes the icon blob at iconIndex, or returns null if decoding fails; a null blob makes
     * data.length throw, which the empty catch also turns into a null result.
     */
    private static Bitmap loadIcon(Cursor cursor, int iconIndex) {
        Bitmap bitmap = null;
        byte[] data = cursor.getBlob(iconIndex);
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Loads one folder or live folder row by id into the shared folders map. Because the query
     * only matches item types 2 and 3, the switch always sets item when a row is found. If no row
     * matches, null is returned and the map is left as it was.
     */
    static ItemInfo loadItemFromDatabase(Context context, HashMap folders, long id) {
        ItemInfo item = null;
        ContentResolver contentResolver = context.getContentResolver();

        Cursor c = contentResolver.query(
                LauncherSettings.CONTENT_URI,
                null,
                "_id=? and (itemType=? or itemType=?)",
                new String[]{
                        String.valueOf(id),
                        String.valueOf(2),
                        String.valueOf(3)
                },
                null
        );
        try {
            if (c.moveToFirst()) {

                int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
                int titleIndex = c.getColumnIndexOrThrow("title");
                int containerIndex = c.getColumnIndexOrThrow("container");
                int screenIndex = c.getColumnIndexOrThrow("screen");
                int cellXIndex = c.getColumnIndexOrThrow("cellX");
                int cellYIndex = c.getColumnIndexOrThrow("cellY");

                int itemType;
                itemType = c.getInt(itemTypeIndex);
                switch (itemType) {
                    case 2:
                        item = getOrCreateFolderInfo(folders, id);
                        break;
                    case 3:
                        // An existing LiveFolderInfo for this id is reused; any other object under
                        // the id is replaced by a fresh LiveFolderInfo.
                        ItemInfo info = (ItemInfo) folders.get(id);
                        if (info != null && info instanceof LiveFolderInfo) {
                            item = info;
                        } else {
                            item = new LiveFolderInfo();
                            folders.put(id, item);
                        }
                        break;
                }
                item.title = c.getString(titleIndex);
                item.id = id;
                item.container = c.getInt(containerIndex);
                item.screen = c.getInt(screenIndex);
                item.cellX = c.getInt(cellXIndex);
                item.cellY = c.getInt(cellYIndex);
            }
        } finally {
            c.close();
        }

        return item;
    }

    /**
     * Builds a type 1 shortcut from the icon columns of the current cursor row; unlike
     * createShortcutFromCursor it never returns null, and the caller sets the intent.
     */
    private ShortcutInfo loadShortcutFromCursor(Cursor cursor, Context context,
                                                int iconTypeColumn, int packageColumn, int resourceColumn,
                                                int iconColumn, int titleColumn) {

        Bitmap icon = null;
        ShortcutInfo info = new ShortcutInfo();

        info.itemType = 1;
        info.title = cursor.getString(titleColumn);

        // The icon type picks where the icon comes from. Type 0 tries a named resource in
        // the icon package, then the stored blob, then the default icon. Type 1 uses the blob
        // only, and any other value uses the default.
        switch (cursor.getInt(iconTypeColumn)) {
            case 0:
                String packageName = cursor.getString(packageColumn);
                String resourceName = cursor.getString(resourceColumn);
                PackageManager packageManager = context.getPackageManager();
                info.isCustomIcon = false;
                try {
                    Resources resources = packageManager.getResourcesForApplication(packageName);
                    if (resources != null) {
                        // A null type and package make getIdentifier expect a fully qualified name
                        // in the row's resource column; any failure here drops to the stored blob.
                        final int id = resources.getIdentifier(resourceName, null, null);
                        icon = Utilities.createIconBitmap(
                                resources.getDrawable(id),
                                context
                        );
                    }
                } catch (Exception e) {
                }
                if (icon == null) {
                    icon = loadIcon(cursor, iconColumn);
                }
                if (icon == null) {
                    // A missing icon in the named resource and in the blob gives the fallback icon
                    // and marks the shortcut with usingFallbackIcon.
                    icon = Bitmap.createBitmap(defaultIcon);
                    info.usingFallbackIcon = true;
                }
                break;
            case 1:
                icon = loadIcon(cursor, iconColumn);
                if (icon == null) {
                    icon = Bitmap.createBitmap(defaultIcon);
                    info.isCustomIcon = false;
                    info.usingFallbackIcon = true;
                } else {
                    // Only a decodable blob counts as a custom icon.
                    info.isCustomIcon = true;
                }
                break;
            default:
                icon = Bitmap.createBitmap(defaultIcon);
                info.usingFallbackIcon = true;
                info.isCustomIcon = false;
                break;

        }

        info.setIcon(icon);
        return info;
    }

    /**
     * Keeps the home apps whose settings provider answers a favorites query with at least one row,
     * so they can be offered for import. This launcher's own package and one other fixed package
     * are skipped. Any query failure just leaves that app out.
     */
    private static List filterProviderPackages(Context context, List homes) {

        Cursor match = null;
        ArrayList results = new ArrayList();
        Uri uri;
        for (Iterator iter = homes.iterator(); iter.hasNext(); ) {
            ResolveInfo homeInfo = (ResolveInfo) iter.next();
            if (!LauncherProvider.class.getPackage().getName().equals(homeInfo.activityInfo.packageName)
                    && !homeInfo.activityInfo.packageName.equals("com.xquare.rabbitlauncher")) {
                uri = Uri.parse("content://" + homeInfo.activityInfo.packageName + ".settings/favorites?notify=true");
                try {
                    // The same cursor variable is reused across iterations, so a leftover cursor
                    // is closed before the next query.
                    if (match != null) {
                        match.close();
                    }
                    match = context.getContentResolver().query(
                            uri,
                            null,
                            null,
                            null,
                            null
                    );
                    if (match != null) {
                        if (match.moveToNext() || match.getCount() > 0) {
                            results.add(homeInfo);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (match != null) {
                        match.close();
                    }
                }
            }
        }

        return results;
    }

    /**
     * Writes every column that item.toContentValues fills into the row for item.id, on the calling
     * thread and with the default notifying URI.
     */
    static void updateItemInDatabase(Context context, ContainerItemInfo item) {
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        item.toContentValues(values);
        Uri uri = LauncherSettings.getContentUri(item.id);
        cr.update(uri, values, null, null);
    }

    public static void moveOrAddItem(Context context, ContainerItemInfo item, long container, int screen, int cellX, int cellY) {
        // A container of -1 marks an item that has no row yet: it is inserted now. Any other item
        // already has a row and is moved on the worker thread.
        if (item.container == -1L) {
            addItemToDatabase(context, item, container, screen, cellX, cellY, false);
        } else {
            moveItemAsync(context, item, container, screen, cellX, cellY);
        }
    }

    /**
     * Sets the position fields on item before inserting, so the in-memory object matches the new
     * row. When notify is false the no-notification URI is used, so observers are not told of the
     * insert.
     */
    static void addItemToDatabase(Context context, ContainerItemInfo item, long container, int screen, int cellX, int cellY, boolean notify) {

        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;

        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        item.toContentValues(values);
        Uri result = cr.insert(
                notify ? LauncherSettings.CONTENT_URI : LauncherSettings.CONTENT_URI_NO_NOTIFICATION,
                values
        );
        if (result != null) {
            // The provider's URI carries the new row id as its second path segment; for example a
            // result path of favorites/57 sets item.id to 57. A null result leaves the old id
            // untouched.
            item.id = Integer.parseInt(result.getPathSegments().get(1));
        }
    }

    /**
     * Removes the folder row, then every row whose container equals the folder id; the second
     * delete goes through the no-notification URI.
     */
    static void deleteFolderFromDatabase(Context context, FolderInfo info) {
        ContentResolver cr = context.getContentResolver();
        cr.delete(LauncherSettings.getContentUri(info.id), null, null);
        cr.delete(
                LauncherSettings.CONTENT_URI_NO_NOTIFICATION,
                "container=" + info.id,
                null
        );
    }

    /**
     * Does nothing unless a live Callbacks object is registered. The new task inherits a true
     * launching flag from the task it replaces. Since sWorker runs one job at a time, the new task
     * starts only after the stopped one returns.
     */
    private void startLoader(Context context, boolean isLaunching, int previousRunId) {
        synchronized (lock) {
            if (callbacks != null && callbacks.get() != null) {
                if (loader != null) {
                    if (loader.isLaunching()) {
                        isLaunching = true;
                    }
                    loader.stop();
                }
                ((Callbacks) callbacks.get()).startBinding(previousRunId);
                loader = new LoaderTask(this, context, isLaunching, previousRunId);
                sWorker.post(loader);
            }
            return;
        }
    }

    // Removes every item outside the special containers and loads the default workspace again.
    public void resetToDefaultWorkspace(Context context) {
        // The query runs before the cursor is used twice: once to collect kept ids, then again
        // from position -1 to delete.
        Cursor c = context.getContentResolver().query(LauncherSettings.CONTENT_URI, null, null, null, null);
        ContentResolver cr = context.getContentResolver();
        int idIndex = c.getColumnIndexOrThrow("_id");
        int containerIndex = c.getColumnIndexOrThrow("container");
        HashSet kept = new HashSet();
        while (c.moveToNext()) {
            int container = c.getInt(containerIndex);
            // Ids of rows sitting directly in containers -200 and -300 are kept, so their children
            // can be recognised in the second pass.
            if (container == -200 || container == -300) {
                kept.add(c.getLong(idIndex));
            }
        }
        c.moveToPosition(-1);
        while (c.moveToNext()) {
            int container = c.getInt(containerIndex);
            // Rows in containers -200 and -300, and in the folders there, survive a reset.
            // allAppsItems and appWidgets are not cleared here.
            if (container != -200 && container != -300 && !kept.contains((long) container)) {
                cr.delete(LauncherSettings.getContentUri(c.getLong(idIndex)), null, null);
            }
        }
        c.close();
        // The in-memory lists are emptied before the defaults are written, so they stay empty
        // until the next loader run reads the table back.
        workspaceItems.clear();
        liveFolders.clear();
        folders.clear();
        loadedWidgets.clear();
        loadDefaultFavorites(context);
    }

    // Copies the desktop items of another launcher from its settings provider.
    // Its screens are shifted by two here.
    void importFromLauncher(Context context, ResolveInfo info) {
        PackageManager packageManager = context.getPackageManager();
        ContentResolver cr = context.getContentResolver();
        AppWidgetManager.getInstance(context);
        workspaceItems.clear();
        folders.clear();
        int maxCellX = 4;
        int maxCellY = 4;
        // The other launcher's provider is read with the same column names as this launcher's
        // favorites table; any missing column throws from getColumnIndexOrThrow and ends the
        // import.
        Cursor c = cr.query(
                Uri.parse("content://" + info.activityInfo.packageName + ".settings/favorites?notify=true"),
                null,
                null,
                null,
                null
        );
        try {
            int idIndex = c.getColumnIndexOrThrow("_id");
            int intentIndex = c.getColumnIndexOrThrow("intent");
            int titleIndex = c.getColumnIndexOrThrow("title");
            int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
            int iconIndex = c.getColumnIndexOrThrow("icon");
            int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
            int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
            int containerIndex = c.getColumnIndexOrThrow("container");
            int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            c.getColumnIndexOrThrow("appWidgetId");
            int screenIndex = c.getColumnIndexOrThrow("screen");
            int cellXIndex = c.getColumnIndexOrThrow("cellX");
            int cellYIndex = c.getColumnIndexOrThrow("cellY");
            c.getColumnIndexOrThrow("spanX");
            c.getColumnIndexOrThrow("spanY");

            // Each row is handled inside its own try, so a failure on one row is logged and the
            // loop moves to the next.
            while (c.moveToNext()) {
                try {
                    int itemType = c.getInt(itemTypeIndex);
                    Log.e("--test--", "itemType " + itemType);
                    switch (itemType) {
                        case 0:
                        case 1: {
                            Intent intent;
                            try {
                                intent = Intent.parseUri(c.getString(intentIndex), 0);
                            } catch (URISyntaxException e) {
                                // This continue, and the one for a bad intent, goes straight to
                                // the next cursor row.
                                continue;
                            }
                            ShortcutInfo shortcut;
                            if (itemType == 0) {
                                // Type 0 rows go through createShortcutFromCursor, which can
                                // return null when the intent has no component; type 1 rows always
                                // produce a shortcut.
                                shortcut = createShortcutFromCursor(packageManager, intent, c, iconIndex, titleIndex);
                            } else {
                                shortcut = loadShortcutFromCursor(c, context, iconTypeIndex, iconPackageIndex,
                                        iconResourceIndex, iconIndex, titleIndex);
                            }
                            if (shortcut != null) {
                                shortcut.intent = intent;
                                ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
                                ComponentName component = intent.getComponent();
                                // Shortcuts whose intent no longer resolves to an installed
                                // activity, or has no component, are dropped without a log entry.
                                if (resolveInfo != null && component != null) {
                                    shortcut.id = c.getLong(idIndex);
                                    int container = c.getInt(containerIndex);
                                    shortcut.container = container;
                                    // Screens are shifted by two and only shifted screens 2 to 8
                                    // are kept; for example source screen 3 becomes 5 and is kept,
                                    // while source screen 7 becomes 9 and is dropped because 9 + 1
                                    // exceeds 9.
                                    shortcut.screen = c.getInt(screenIndex) + 2;
                                    if (shortcut.screen + 1 <= 9 && shortcut.screen >= 2) {
                                        shortcut.cellX = c.getInt(cellXIndex);
                                        shortcut.cellY = c.getInt(cellYIndex);
                                        if (maxCellX < shortcut.cellX) {
                                            maxCellX = shortcut.cellX;
                                        }
                                        if (maxCellY < shortcut.cellY) {
                                            maxCellY = shortcut.cellY;
                                        }
                                        switch (container) {
                                            case -100:
                                                Log.e("--load from --",
                                                        info.activityInfo.packageName + " add item container "
                                                        + shortcut.title + " " + shortcut.container + " screen"
                                                        + shortcut.screen + " cellX" + shortcut.cellX + " cellY"
                                                        + shortcut.cellY);
                                                // Workspace shortcuts are inserted at once with
                                                // their shifted position; the insert replaces
                                                // shortcut.id with the new row id.
                                                addItemToDatabase(context, shortcut, shortcut.container,
                                                        shortcut.screen, shortcut.cellX, shortcut.cellY, false);
                                                break;
                                            default:
                                                Log.e("--load from --",
                                                        info.activityInfo.packageName + " add folder item!! "
                                                        + shortcut.title + " " + shortcut.container + " screen"
                                                        + shortcut.screen + " cellX" + shortcut.cellX + " cellY"
                                                        + shortcut.cellY);
                                                // A child is attached to the folder object
                                                // registered under the source container id; if the
                                                // folder is full the child is dropped.
                                                FolderInfo folder = getOrCreateFolderInfo(folders, container);
                                                if (folder != null && folder.hasRoom()) {
                                                    folder.add(shortcut);
                                                }
                                                break;
                                        }
                                    }
                                }
                            } else {
                                long id = c.getLong(idIndex);
                                Log.e(TAG, "Error loading shortcut " + id + ", skipping it");
                            }
                            break;
                        }
                        case 2: {
                            long id = c.getLong(idIndex);
                            // The folder object may already exist here if its children were read
                            // before it.
                            FolderInfo folder = getOrCreateFolderInfo(folders, id);
                            folder.title = c.getString(titleIndex);
                            // An empty or missing title falls back to the folder_name string.
                            if (folder.title == null || folder.title.equals("")) {
                                folder.title = context.getString(R.string.folder_name);
                            }
                            folder.id = id;
                            int container = c.getInt(containerIndex);
                            folder.container = container;
                            folder.screen = c.getInt(screenIndex) + 2;
                            // Folders get only the upper screen bound, not the lower bound used
                            // for shortcuts.
                            if (folder.screen + 1 <= 9) {
                                folder.cellX = c.getInt(cellXIndex);
                                folder.cellY = c.getInt(cellYIndex);
                                if (maxCellX < folder.cellX) {
                                    maxCellX = folder.cellX;
                                }
                                if (maxCellY < folder.cellY) {
                                    maxCellY = folder.cellY;
                                }
                                Log.e(TAG, "folder id = " + folder.id);
                                switch (container) {
                                    case -100:
                                        Log.e("--load from --",
                                                info.activityInfo.packageName + " add folder!! " + folder.title
                                                + " " + folder.container + " screen" + folder.screen + " cellX"
                                                + folder.cellX + " cellY" + folder.cellY);
                                        // Only workspace folders are recorded and inserted;
                                        // folders in other containers are kept in the map but left
                                        // out of the write-back pass below.
                                        workspaceItems.add(folder);
                                        addItemToDatabase(context, folder, container, folder.screen,
                                                folder.cellX, folder.cellY, false);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        }
                        default:
                            Log.w(TAG, "other type");
                            break;
                    }
                } catch (Exception e) {
                    Log.w(TAG, "Desktop items loading interrupted:", e);
                }
            }
        } finally {
            c.close();
            // Folder contents are written only after every source row has been read. A folder
            // placed on the workspace above has by then been inserted, and addItemToDatabase has
            // set folder.id to the new row id, so children are stored under that id rather than
            // the source one. A folder that was not placed still has the source id and is skipped.
            for (Map.Entry entry : (Set<Map.Entry>) folders.entrySet()) {
                FolderInfo folder = (FolderInfo) entry.getValue();
                if (!workspaceItems.contains(folder)) {
                    continue;
                }
                if (folder.getCount() > 0) {
                    for (int k = 0; k < folder.getCount(); k++) {
                        ShortcutInfo item = (ShortcutInfo) folder.contents.get(k);
                        // Children that have no title, or whose item type is 2, are not written.
                        if (item.title != null && item.itemType != 2) {
                            Log.e("--load from --",
                                    info.activityInfo.packageName + " add folder item!! " + item.title + " "
                                    + item.container + " screen" + item.screen + " cellX" + item.cellX
                                    + " cellY" + item.cellY);
                            addItemToDatabase(context, item, folder.id, item.screen, item.cellX, item.cellY, false);
                        }
                    }
                } else if (folder.getCount() == 0) {
                    Log.e(TAG, "folderInfo count == 0 ; UserFolderInfo " + folder.id + ", removing it");
                    // An empty placed folder was already inserted, so its new row is deleted
                    // again.
                    cr.delete(LauncherSettings.getContentUri(folder.id), null, null);
                }
            }
        }
    }

    /**
     * Package-change jobs share sWorker with the loader, so they never run at the same time as a
     * LoaderTask.
     */
    private static void runOnWorker(PackageChangeTask task) {
        sWorker.post(task);
    }

    /**
     * Inserts one favorite element whose package name is at attribute index 1 and class name at
     * index 0. If the package is not found under that name, its canonical name is tried once. A
     * second failure is logged and false is returned. The container, screen and cell values must
     * already be in initialValues.
     */
    private static boolean addFavoriteItem(SQLiteDatabase db, ContentValues initialValues, TypedArray a, PackageManager packageManager, Intent mainIntent) {

        boolean added = false;
        String packageName = a.getString(1);
        String className = a.getString(0);
        ComponentName cn;
        try {
            ActivityInfo info;
            try {
                cn = new ComponentName(packageName, className);
                info = packageManager.getActivityInfo(cn, 0);
            } catch (PackageManager.NameNotFoundException nnfe) {
                String[] packages = packageManager.currentToCanonicalPackageNames(
                        new String[]{packageName}
                );
                // Only the first name returned by currentToCanonicalPackageNames is used for the
                // retry.
                cn = new ComponentName(packages[0], className);
                info = packageManager.getActivityInfo(cn, 0);
            }

            mainIntent.setComponent(cn);
            // The same mainIntent object is reused for every favorite, so its component and flags
            // are reset here each time.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            initialValues.put(
                    "intent",
                    mainIntent.toUri(0)
            );
            initialValues.put(
                    "title",
                    info.loadLabel(packageManager).toString()
            );
            initialValues.put(
                    "itemType",
                    0
            );
            initialValues.put(
                    "spanX",
                    1
            );
            initialValues.put(
                    "spanY",
                    1
            );
            // The insert goes straight to the database rather than through the provider, so
            // content observers are not notified.
            db.insert(
                    "favorites",
                    null,
                    initialValues
            );
            added = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(
                    TAG,
                    new StringBuilder()
                            .append("Unable to add favorite: ")
                            .append(packageName)
                            .append("/")
                            .append(className)
                            .toString(),
                    e
            );
        }
        return added;
    }

    /**
     * True only if some row has exactly this title and this intent in its URI form; a matching
     * intent under a different title does not count.
     */
    static boolean hasShortcut(Context context, String shortcutname, Intent intent) {
        Cursor cursor = context.getContentResolver().query(
                LauncherSettings.CONTENT_URI,
                new String[]{
                        "title",
                        "intent"
                },
                "title=? and intent=?",
                new String[]{
                        shortcutname,
                        intent.toUri(0)
                },
                null
        );
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Attribute index 10 names a string-array resource in this package, read as a list of
     * flattened component names. The first entry whose activity can be found is inserted and the
     * loop stops. Entries that are not installed are skipped, and false is returned if none
     * resolves.
     */
    private static boolean addDefaultFavorite(Context context, SQLiteDatabase db, ContentValues initialValues, TypedArray a, PackageManager packageManager, Intent main) {
        boolean added = false;
        Resources r = context.getResources();
        ComponentName cn;
        String packages[];

        packages = r.getStringArray(
                r.getIdentifier(
                        a.getString(10),
                        "array",
                        context.getPackageName()
                )
        );
        if (packages != null && packages.length != 0) {
            for (int i = 0; i < packages.length; i++) {
                ActivityInfo info;
                try {
                    cn = ComponentName.unflattenFromString(packages[i]);
                    info = packageManager.getActivityInfo(
                            cn,
                            0
                    );
                    if (info != null) {
                        main.setComponent(cn);
                        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        initialValues.put(
                                "intent",
                                main.toUri(0)
                        );
                        initialValues.put(
                                "title",
                                info.loadLabel(packageManager).toString()
                        );
                        initialValues.put(
                                "itemType",
                                0
                        );
                        initialValues.put(
                                "spanX",
                                1
                        );
                        initialValues.put(
                                "spanY",
                                1
                        );
                        db.insert(
                                "favorites",
                                null,
                                initialValues
                        );
                        added = true;
                        break;
                    } else
                        continue;
                } catch (PackageManager.NameNotFoundException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return added;
    }

    /**
     * Returns the FolderInfo for id, creating and storing a new one if the map holds nothing under
     * that id or holds an object that is not a FolderInfo.
     */
    private static FolderInfo getOrCreateFolderInfo(HashMap folders, long id) {
        ItemInfo info = (ItemInfo) folders.get(id);
        if (info == null || !(info instanceof FolderInfo)) {
            info = new FolderInfo();
            folders.put(id, info);
        }

        return (FolderInfo) info;
    }

    /**
     * Finds every activity that answers MAIN with the HOME and DEFAULT categories, then keeps only
     * those with a favorites provider that has rows, via filterProviderPackages.
     */
    public static List queryHomeApps(Context context) {
        List<ResolveInfo> homeapps = null;
        PackageManager pm = context.getPackageManager();
        Intent homeintent = new Intent("android.intent.action.MAIN");
        homeintent.addCategory("android.intent.category.HOME");
        homeintent.addCategory("android.intent.category.DEFAULT");
        homeapps = pm.queryIntentActivities(
                homeintent,
                0
        );
        if (homeapps != null)
            homeapps = filterProviderPackages(context, homeapps);
        return homeapps;
    }

    /**
     * The URI is built from item.id now, but the delete runs later on the worker thread.
     */
    public static void deleteItemAsync(Context context, ContainerItemInfo item) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = LauncherSettings.getContentUri(item.id);
        sWorker.post(new DeleteItemTask(cr, uri));
    }

    /**
     * The in-memory item changes at once while the database write runs later on the worker. Only
     * container, screen, cellX and cellY are written.
     */
    public static void moveItemAsync(Context context, ContainerItemInfo item, long container, int screen, int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        Uri uri = LauncherSettings.getContentUri(item.id);
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        values.put(
                "container",
                item.container
        );
        values.put(
                "cellX",
                item.cellX
        );
        values.put(
                "cellY",
                item.cellY
        );
        values.put(
                "screen",
                item.screen
        );
        sWorker.post(new UpdateItemTask(cr, uri, values));
    }

    /**
     * Writes the elements of the default_workspace XML as workspace rows, container -100, straight
     * into launcher.db. Returns how many favorite and favorite-builtin elements were inserted.
     * Custom widget rows are inserted too but not counted, because added stays false for them.
     */
    static int loadDefaultFavorites(Context context) {
        Intent mainIntent;
        mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");

        ContentValues values = new ContentValues();
        PackageManager packageManager = context.getPackageManager();
        int i = 0;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("launcher.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        if (db == null) {
            Log.e(TAG, "/data/data/com.welviro.launcher.go/databases/launcher.db not open!!");
        }
        XmlResourceParser parser;
        try {
            parser = context.getResources().getXml(R.xml.default_workspace);
            AttributeSet attrs = Xml.asAttributeSet(parser);

            LauncherProvider.skipToTag(
                    parser,
                    "favorites"
            );
            int depth = parser.getDepth();
            int type;
            // The loop reads the children of the favorites element. It stops at the END_TAG at the
            // starting depth or at END_DOCUMENT, and only START_TAG events are processed.
            while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG)
                    continue;

                boolean added = false;
                String name = parser.getName();
                TypedArray a;
                a = context.obtainStyledAttributes(
                        attrs,
                        FavoritesAttrs.ATTRS
                );
                // values is reused across elements, so it is cleared first; screen and cell
                // attributes at indexes 2 to 4 are stored in their string form.
                values.clear();
                values.put("container", -100);
                values.put("screen", a.getString(2));
                values.put("cellX", a.getString(3));
                values.put("cellY", a.getString(4));

                if ("favorite".equals(name)) {
                    added = addFavoriteItem(
                            db,
                            values,
                            a,
                            packageManager,
                            mainIntent
                    );
                } else if ("favorite-builtin".equals(name)) {
                    added = addDefaultFavorite(
                            context,
                            db,
                            values,
                            a,
                            packageManager,
                            mainIntent
                    );
                } else if ("customwidget".equals(name)) {
                    // Spans come from attribute indexes 5 and 6 and default to 0 when absent;
                    // loadWorkspace later raises a stored 0 to 1.
                    int spanX = a.getInt(5, 0);
                    int spanY = a.getInt(6, 0);
                    String widgetType = a.getString(0);
                    int widgetId = 0;
                    // Two fixed widget class names map to widget ids 2 and 3; any other class name
                    // keeps id 0.
                    if (widgetType.equals("com.welviro.launcher.go.appwidget.BaiduNavigationWidget")) {
                        widgetId = 2;
                    } else if (widgetType
                            .equals("com.welviro.launcher.go.weatherclock.WeatherClockWidget")) {
                        widgetId = 3;
                    }
                    values.put(
                            "itemType",
                            5
                    );
                    values.put(
                            "appWidgetId",
                            widgetId
                    );
                    values.put(
                            "spanX",
                            spanX
                    );
                    values.put(
                            "spanY",
                            spanY
                    );

                    db.insert(
                            "favorites",
                            null,
                            values
                    );
                }
                if (added) {
                    i++;
                }
                // Each styled attribute array is recycled before the next element is read.
                a.recycle();
            }
        } catch (XmlPullParserException e) {
            Log.w(
                    TAG,
                    "Got exception parsing favorites.",
                    e
            );
        } catch (IOException e) {
            Log.w(
                    TAG,
                    "Got exception parsing favorites.",
                    e
            );
        } finally {
            db.close();
        }

        return i;
    }

    /**
     * Builds a shortcut from the standard shortcut extras: intent, name, and either a bitmap icon,
     * which marks the shortcut as custom, or an icon resource. If neither gives a bitmap, the
     * default icon is used and usingFallbackIcon is set. iconResource is assigned before its
     * resources are loaded, so it is kept even when loading fails.
     */
    final ShortcutInfo createShortcutFromIntent(Context context, Intent data) {

        Intent intent = (Intent) data.getParcelableExtra("android.intent.extra.shortcut.INTENT");
        String name = data.getStringExtra("android.intent.extra.shortcut.NAME");

        Bitmap bitmap = null;

        boolean customIcon = false;
        Intent.ShortcutIconResource iconResource = null;

        Parcelable bitmapParcelable = data.getParcelableExtra("android.intent.extra.shortcut.ICON");

        if (bitmapParcelable != null && (bitmapParcelable instanceof Bitmap)) {

            bitmap = Utilities.createIconBitmap(
                    new BitmapWrapper((Bitmap) bitmapParcelable),
                    context
            );
            customIcon = true;
        } else {

            Parcelable extra = data.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");

            if (extra != null && (extra instanceof Intent.ShortcutIconResource)) {

                try {

                    iconResource = (Intent.ShortcutIconResource) extra;
                    Resources resources = context.getPackageManager().getResourcesForApplication(iconResource.packageName);
                    int id = resources.getIdentifier(
                            iconResource.resourceName,
                            null,
                            null
                    );
                    bitmap = Utilities.createIconBitmap(
                            resources.getDrawable(id),
                            context
                    );

                } catch (Exception e) {
                    Log.w(
                            TAG,
                            new StringBuilder().append("Could not load shortcut icon: ").append(extra).toString()
                    );
                }
            }
        }

        ShortcutInfo shortcutinfo = new ShortcutInfo();

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(defaultIcon);
            shortcutinfo.usingFallbackIcon = true;
        }
        shortcutinfo.setIcon(bitmap);
        shortcutinfo.title = name;
        shortcutinfo.intent = intent;
        shortcutinfo.isCustomIcon = customIcon;
        shortcutinfo.iconResource = iconResource;

        return shortcutinfo;
    }

    /**
     * Places the new shortcut on the workspace, container -100, at the screen and cell held in
     * info; notify chooses the notifying or silent insert URI.
     */
    final ShortcutInfo addShortcutFromIntent(Context context, Intent data, PendingAddInfo info, boolean notify) {
        ShortcutInfo shortcutinfo = createShortcutFromIntent(
                context,
                data
        );
        addItemToDatabase(
                context,
                shortcutinfo,
                -100L,
                info.screen,
                info.cellX,
                info.cellY,
                notify
        );
        return shortcutinfo;
    }

    /**
     * With no cursor, the icon comes only from the icon cache or the default, and the title only
     * from the activity label or the class name.
     */
    public final ShortcutInfo createShortcutItem(PackageManager packageManager, Intent intent) {
        return createShortcutFromCursor(
                packageManager,
                intent,
                null,
                -1,
                -1
        );
    }

    public final ShortcutInfo createShortcutFromCursor(PackageManager packageManager, Intent intent, Cursor c, int iconIndex, int titleIndex) {

        Bitmap icon = null;
        ShortcutInfo info = new ShortcutInfo();

        ComponentName componentName = intent.getComponent();

        // Without an explicit component no shortcut is built and null is returned.
        // importFromLauncher then skips that row.
        if (componentName == null) {
            return null;
        }

        // Icon lookup order is icon cache, then the cursor blob, then the default icon. For
        // example, an uninstalled app whose row still has a blob gets that blob.
        ResolveInfo resolveInfo = packageManager.resolveActivity(
                intent,
                0
        );
        if (resolveInfo != null) {
            icon = iconCache.getIcon(componentName, resolveInfo);
        }

        if (icon == null) {
            if (c != null) {
                icon = loadIcon(c, iconIndex);
            }
        }

        if (icon == null) {
            icon = Bitmap.createBitmap(defaultIcon);
            info.usingFallbackIcon = true;
        }

        info.setIcon(icon);


        if (resolveInfo != null) {
            info.title = resolveInfo.activityInfo.loadLabel(packageManager);
        }

        // Title lookup order is activity label, then the cursor's title column, then the
        // component's class name, so the title is never left null.
        if (info.title == null) {
            if (c != null) {
                info.title = c.getString(titleIndex);
            }
        }

        if (info.title == null) {
            info.title = componentName.getClassName();
        }

        info.itemType = 0;
        return info;
    }

    /**
     * Only sets the task's stopped flag; the task ends at its next check and posts no further
     * binds.
     */
    public final void stopLoader() {
        synchronized (lock) {
            if (loader != null) {
                loader.stop();
            }
        }
    }

    /**
     * Run id 1; clearing isNewLoad makes loadAllApps rescan installed packages instead of reusing
     * the list.
     */
    public final void reloadAll(Context context) {
        isNewLoad = false;
        startLoader(
                context,
                false,
                1
        );
    }

    /**
     * Run id 2 makes the next loader import the favorites of info's package before loading; a null
     * info starts nothing.
     */
    public final void loadPackageItems(Context context, ResolveInfo info) {
        if (info != null) {
            pendingResolveInfo = info;
            startLoader(
                    context,
                    true,
                    2
            );
        }
    }

    /**
     * Run id 0 reloads the table; the app list is reused unless isNewLoad is false.
     */
    public final void reloadWorkspace(Context context, boolean isLaunching) {
        startLoader(
                context,
                isLaunching,
                0
        );
    }

    public final void setCallbacks(Callbacks callbacks) {
        synchronized (lock) {
            this.callbacks = new WeakReference(callbacks);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // The package is taken from the data URI's scheme-specific part. The op codes work as
        // follows. CHANGED gives 2. ADDED gives 1, or 2 when it is a replacement. REMOVED gives 3,
        // or no job at all when it is a replacement.
        boolean packageChanged = "android.intent.action.PACKAGE_CHANGED".equals(action)
                || "android.intent.action.PACKAGE_REMOVED".equals(action)
                || "android.intent.action.PACKAGE_ADDED".equals(action);

        if (packageChanged) {

            String packageName = intent.getData().getSchemeSpecificPart();
            boolean replacing = intent.getBooleanExtra(
                    "android.intent.extra.REPLACING",
                    false
            );

            if (packageName != null && packageName.length() != 0) {
                int op = 0;
                if (!"android.intent.action.PACKAGE_CHANGED".equals(action)) {
                    if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
                        if (!replacing)
                            op = 3;
                    } else if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                        if (!replacing)
                            op = 1;
                        else
                            op = 2;
                    }
                } else {
                    op = 2;
                }
                if (op != 0) {
                    runOnWorker(new PackageChangeTask(
                            this,
                            op,
                            new String[]{packageName}
                        )
                    );
                }
            }
        } else if ("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE".equals(action)) {

            String[] packages = intent.getStringArrayExtra("android.intent.extra.changed_package_list");

            // Packages on external storage that became available are handled as additions, op 1,
            // for every package in the broadcast list.
            runOnWorker(new PackageChangeTask(
                    this,
                    1,
                    packages)
            );

            // A full reload, run id 0, is started unless a live callback reports that all apps are
            // already loaded.
            boolean needsReload = true;
            if (callbacks != null) {
                Callbacks cb = (Callbacks) callbacks.get();
                if (cb != null && cb.isAllAppsLoaded()) {
                    needsReload = false;
                }
            }

            if (needsReload) {
                startLoader(
                        application,
                        false,
                        0
                );
            }

        } else if ("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE".equals(action)) {

            String[] packages = intent.getStringArrayExtra("android.intent.extra.changed_package_list");
            // Packages on external storage that became unavailable are passed to op 4.
            runOnWorker(new PackageChangeTask(
                    this,
                    4,
                    packages)
            );
        }
    }

    /**
     * The model's loader, run on the worker thread. Run 2 first imports the favorites of the home
     * app in pendingResolveInfo. It loads the favorites (on first run the default workspace) and
     * the launchable apps, in batches, and binds them to the Callbacks on the UI thread.
     */
    static final class LoaderTask implements Runnable {
        private final LauncherModel model;
        private final Context context;
        private final boolean launching;
        private final int runId;
        /**
         * Binds are posted to the main looper, so Callbacks are only called on the UI thread.
         */
        private final Handler uiHandler = new Handler(android.os.Looper.getMainLooper());
        /**
         * Volatile because stop() is called from other threads while run() reads the flag on the
         * worker.
         */
        private volatile boolean stopped;

        LoaderTask(LauncherModel model, Context context, boolean isLaunching, int runId) {
            this.model = model;
            this.context = context;
            this.launching = isLaunching;
            this.runId = runId;
        }

        boolean isLaunching() {
            return launching;
        }

        void stop() {
            stopped = true;
        }

        @Override
        public void run() {
            // The import runs before loadWorkspace so the rows it writes are part of this same
            // load.
            if (runId == 2 && model.pendingResolveInfo != null) {
                model.importFromLauncher(context, model.pendingResolveInfo);
                model.pendingResolveInfo = null;
            }
            loadWorkspace();
            if (stopped) {
                return;
            }
            // The UI receives a copy, so a later loader clearing workspaceItems on the worker does
            // not change the list being bound.
            final ArrayList items = new ArrayList(model.workspaceItems);
            bind(new Runnable() {
                public void run() {
                    Callbacks cb = callbacks();
                    if (cb != null) {
                        cb.bindItems(items);
                        cb.finishBindingItems();
                    }
                }
            });
            loadAllApps();
            if (stopped) {
                return;
            }
            final ArrayList apps = new ArrayList(model.allAppsItems);
            bind(new Runnable() {
                public void run() {
                    Callbacks cb = callbacks();
                    if (cb != null) {
                        cb.bindAllApplications(apps);
                    }
                }
            });
        }

        /**
         * Returns null once this task is stopped, so binds already posted by a replaced task do
         * nothing when they reach the UI thread.
         */
        private Callbacks callbacks() {
            return stopped || model.callbacks == null ? null : (Callbacks) model.callbacks.get();
        }

        private void bind(Runnable r) {
            uiHandler.post(r);
        }

        private void loadWorkspace() {
            ContentResolver cr = context.getContentResolver();
            Cursor c = cr.query(LauncherSettings.CONTENT_URI, null, null, null, null);
            // The provider marks a database it has just created; the default workspace fills it.
            android.content.SharedPreferences sp = context.getSharedPreferences("launcher", Context.MODE_PRIVATE);
            // The first query's cursor is closed and the table queried again, so the cursor sees
            // the default rows just written.
            if (sp.getBoolean(LauncherProvider.PREF_LOAD_DEFAULT, false)) {
                c.close();
                loadDefaultFavorites(context);
                sp.edit().remove(LauncherProvider.PREF_LOAD_DEFAULT).commit();
                c = cr.query(LauncherSettings.CONTENT_URI, null, null, null, null);
            }
            PackageManager pm = context.getPackageManager();
            // loadedWidgets is not cleared here, unlike the four lists that are rebuilt from the
            // table.
            model.workspaceItems.clear();
            model.folders.clear();
            model.liveFolders.clear();
            model.appWidgets.clear();
            try {
                int idIndex = c.getColumnIndexOrThrow("_id");
                int intentIndex = c.getColumnIndexOrThrow("intent");
                int titleIndex = c.getColumnIndexOrThrow("title");
                int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
                int iconIndex = c.getColumnIndexOrThrow("icon");
                int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
                int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
                int containerIndex = c.getColumnIndexOrThrow("container");
                int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
                int appWidgetIdIndex = c.getColumnIndexOrThrow("appWidgetId");
                int screenIndex = c.getColumnIndexOrThrow("screen");
                int cellXIndex = c.getColumnIndexOrThrow("cellX");
                int cellYIndex = c.getColumnIndexOrThrow("cellY");
                int spanXIndex = c.getColumnIndexOrThrow("spanX");
                int spanYIndex = c.getColumnIndexOrThrow("spanY");
                // Checking stopped before each row lets stop() end a long load early; the cursor
                // is still closed in the finally block.
                while (!stopped && c.moveToNext()) {
                    long id = c.getLong(idIndex);
                    long container = c.getLong(containerIndex);
                    int itemType = c.getInt(itemTypeIndex);
                    ItemInfo item;
                    switch (itemType) {
                        case 0:
                        case 1:
                            Intent intent;
                            try {
                                intent = Intent.parseUri(c.getString(intentIndex), 0);
                            } catch (Exception e) {
                                // A row with an unparsable intent is skipped but kept in the
                                // table.
                                continue;
                            }
                            ShortcutInfo shortcut = itemType == 0
                                    ? model.createShortcutFromCursor(pm, intent, c, iconIndex, titleIndex)
                                    : model.loadShortcutFromCursor(c, context, iconTypeIndex, iconPackageIndex,
                                            iconResourceIndex, iconIndex, titleIndex);
                            if (shortcut == null) {
                                // A type 0 row with no component in its intent gives no shortcut
                                // and is deleted from the table.
                                cr.delete(LauncherSettings.getContentUri(id), null, null);
                                continue;
                            }
                            shortcut.intent = intent;
                            // A non-negative container is the id of the folder holding this
                            // shortcut, so it goes into that folder instead of workspaceItems.
                            if (container >= 0) {
                                getOrCreateFolderInfo(model.folders, container).add(shortcut);
                            }
                            item = shortcut;
                            break;
                        case 2:
                            item = getOrCreateFolderInfo(model.folders, id);
                            item.title = c.getString(titleIndex);
                            break;
                        case 3:
                            item = new LiveFolderInfo();
                            item.title = c.getString(titleIndex);
                            model.folders.put(id, item);
                            model.liveFolders.add(item);
                            break;
                        case 5:
                            ContainerItemInfo widget = new ContainerItemInfo();
                            widget.itemType = 5;
                            widget.appWidgetId = c.getInt(appWidgetIdIndex);
                            model.appWidgets.add(widget);
                            item = widget;
                            break;
                        default:
                            continue;
                    }
                    item.id = id;
                    item.container = container;
                    item.screen = c.getInt(screenIndex);
                    item.cellX = c.getInt(cellXIndex);
                    item.cellY = c.getInt(cellYIndex);
                    // Spans are at least 1; for example a stored span of 0 becomes 1.
                    item.spanX = Math.max(1, c.getInt(spanXIndex));
                    item.spanY = Math.max(1, c.getInt(spanYIndex));
                    // Negative containers, such as -100 for the workspace, put the item in
                    // workspaceItems; folder children stay only inside their folder.
                    if (container < 0) {
                        model.workspaceItems.add(item);
                    }
                }
            } finally {
                c.close();
            }
        }

        /** The launchable apps, made in batches of allAppsBatchSize; loaded again only after reloadAll. */
        private void loadAllApps() {
            AppsList apps = model.appsList;
            // The scan runs only when no complete list exists yet; an interrupted or stopped scan
            // leaves isNewLoad false, so the next run scans again.
            if (!model.isNewLoad) {
                apps.clear();
                PackageManager pm = context.getPackageManager();
                List infos = AppsList.findActivities(context, null);
                // A batch size of zero or less is treated as 1, so the modulo never divides by
                // zero.
                int batch = Math.max(1, model.allAppsBatchSize);
                for (int i = 0; i < infos.size() && !stopped; i++) {
                    // The worker sleeps before each new batch except the first; for example with
                    // size 20 and delay 50 it pauses 50 ms before items 20, 40 and so on.
                    if (i > 0 && i % batch == 0 && model.allAppsBatchDelay > 0) {
                        try {
                            Thread.sleep(model.allAppsBatchDelay);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    apps.add(new AppInfo(pm, (ResolveInfo) infos.get(i), model.iconCache));
                }
                if (stopped) {
                    return;
                }
                // Newly added entries are cleared because a full scan has just loaded every app.
                apps.added.clear();
                model.isNewLoad = true;
            }
            // The sort always runs on a copy of apps.data, and allAppsItems is replaced as a
            // whole, including when the scan was skipped.
            ArrayList sorted = new ArrayList(apps.data);
            java.util.Collections.sort(sorted, APP_NAME_COMPARATOR);
            model.allAppsItems.clear();
            model.allAppsItems.addAll(sorted);
        }
    }
}
