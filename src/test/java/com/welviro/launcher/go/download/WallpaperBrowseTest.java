/*
 * Drives the wallpaper browser end to end: the Launcher's menu starts WallpaperBrowse, a tap on a
 * row's icon starts WallpaperPreview for a result, and the preview's action button starts
 * DownloadService, which the tests run by hand. Lists and files come from the theme server the
 * browser reads. Each check is one the user could make: button labels, toasts, notifications, and
 * the browser's local and online items. The helpers must be called in order, because each takes
 * the intent that the step before it left queued on a shadow.
 */
package com.welviro.launcher.go.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welviro.launcher.go.Launcher;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.TestLauncher;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Job 17: the wallpaper browser, from the Launcher's menu, with the stand-in theme server. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperBrowseTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read after a download to find the progress or failure notification that the service posted.
     */
    final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /**
     * Menu item 2 must start WallpaperBrowse, as the assertion checks. The activity is built from
     * that same started intent, and setup takes it through create, start and resume before the
     * test touches its views.
     */
    WallpaperBrowse openBrowser(Launcher launcher) {
        shadowOf(launcher).clickMenuItem(2);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WallpaperBrowse.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WallpaperBrowse.class, intent).setup().get();
    }

    /**
     * Checks that the intent left by a row or by the local list targets WallpaperPreview before
     * building it. It is static because it needs no state from the test.
     */
    static WallpaperPreview openPreview(Intent intent) {
        assertEquals(WallpaperPreview.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WallpaperPreview.class, intent).setup().get();
    }

    /** Taps download in the preview and runs the download service it starts, to its end. */
    void download(WallpaperPreview preview) throws InterruptedException {
        // The label turns into Downloading… on the click itself, before any service runs. This is
        // the first sign that the preview took the tap.
        preview.actionButton.performClick();
        assertEquals("Downloading…", preview.actionButton.getText().toString());
        // Drains queued service intents until it reaches DownloadService's. If the queue runs dry
        // first, getComponent on null throws and the test fails.
        Intent service;
        do { // the Launcher has started services of its own before
            service = shadowOf(app).getNextStartedService();
        } while (!DownloadService.class.getName().equals(service.getComponent().getClassName()));
        // Robolectric does not run started services by itself. The controller creates one and
        // delivers the intent as start id 1, and the loop below waits for the outcome.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        // The service posts its progress notification during startCommand, so that notification is
        // the first on record.
        Notification progress = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Downloading…", progress.tickerText);
        // Polls for up to 200 × 20 ms, about 4 s, until the label leaves Downloading…. Each pass
        // idles the main looper so that work posted there reaches the preview. On timeout the
        // method returns quietly, and the caller's label assertion fails instead.
        for (int i = 0; i < 200 && "Downloading…".equals(preview.actionButton.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Reads the text of the TextView with that id inside a row. The cast throws if id names
     * another kind of view.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadsAppliesAndDeletesAWallpaper() throws Exception {
        Launcher launcher = TestLauncher.start();
        WallpaperBrowse browse = openBrowser(launcher);
        // A fresh start has no saved wallpapers yet.
        assertTrue(browse.localItems.isEmpty());
        // Picking the category starts loading the online list, and idling the main looper delivers
        // its first page of two items.
        browse.findViewById(R.id.theme_category_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, browse.onlineItems.size());
        // A tap on the list's header loads the next page.
        browse.onlineListView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second page brings the total to three, so a header tap appends to the list rather
        // than replacing it.
        assertEquals(3, browse.onlineItems.size());

        // Row 0 is built with no convertView, so its labels come only from binding Sea.png.
        View sea = browse.onlineAdapter.getView(0, null, null);
        assertEquals("Sea.png", text(sea, R.id.theme_browse_name));
        assertEquals("Download", text(sea, R.id.theme_download_button));
        sea.findViewById(R.id.theme_browse_icon).performClick();
        // The icon, not the row, opens the preview, and it does so for a result, so the browser
        // can later be told what the preview did.
        WallpaperPreview preview = openPreview(shadowOf(browse).getNextStartedActivityForResult().intent);
        download(preview);
        // After a success the same button becomes Apply, a toast reports it, and the progress
        // notification is cleared.
        assertEquals("Apply", preview.actionButton.getText().toString());
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // The browser heard of it: the saved wallpaper is listed by its name, its row can apply it.
        assertEquals("Sea.png", text(browse.localAdapter.getView(0, null, null), R.id.theme_browse_local_name));
        // The online row for the saved file now offers Apply, so the browser matches its online
        // items against what was saved.
        assertEquals("Apply", text(browse.onlineAdapter.getView(0, null, null), R.id.theme_download_button));

        // Clears any image left by an earlier test in the shared sandbox, so await waits for this
        // click's wallpaper.
        WallpaperShadow.reset();
        preview.actionButton.performClick();
        // await polls until the wallpaper service holds the bitmap that Apply set. A width of 24
        // tells Sea apart from Sun, which is 20.
        assertEquals(24, WallpaperShadow.await().getWidth()); // Sea.png
        // The preview reports result code 1 after applying, and handing it back to the browser
        // makes the browser finish too.
        assertEquals(1, shadowOf(preview).getResultCode());
        shadowOf(browse).receiveResult(preview.getIntent(), 1, null);
        assertTrue(browse.isFinishing());

        // A second browser from the same Launcher reads the saved list afresh and marks the saved
        // wallpaper as the one in use.
        browse = openBrowser(launcher);
        View saved = browse.localAdapter.getView(0, null, null);
        assertEquals(View.VISIBLE, saved.findViewById(R.id.theme_browse_local_used_icon).getVisibility());
        ((ListView) browse.findViewById(R.id.browse_local_list)).performItemClick(null, 0, 0);
        Intent local = shadowOf(browse).getNextStartedActivityForResult().intent;
        preview = openPreview(local);
        // savePath is where the service wrote the file. Holding the File lets the test see the
        // delete take effect.
        File file = new File(preview.itemInfo.savePath);
        assertTrue(file.exists());
        // Delete asks first, and only the dialog's positive button removes the file.
        preview.findViewById(R.id.previw_button_del).performClick();
        assertEquals("Delete this wallpaper?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertFalse(file.exists());
        // The preview's own result code is passed back unchanged. Idling then lets the browser
        // finish reloading its local list.
        shadowOf(browse).receiveResult(local, shadowOf(preview).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browse.localItems.isEmpty());
        // Deleting also drops the record that the download made, which is keyed by the download
        // url.
        assertNull(browse.itemReader.getItemInfo(preview.downloadUrl));
    }

    @Test
    public void theListAndItsFilesComeOverHttps() throws Exception {
        WallpaperBrowse browse = openBrowser(TestLauncher.start());
        browse.findViewById(R.id.theme_category_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, browse.onlineItems.size());
        // The address that the list gives, which the preview shows and the download service fetches.
        browse.onlineAdapter.getView(1, null, null).findViewById(R.id.theme_browse_icon).performClick();
        WallpaperPreview preview = openPreview(shadowOf(browse).getNextStartedActivityForResult().intent);
        assertEquals("https://theme-server.example/files/sun.png", preview.downloadUrl);
    }

    @Test
    public void aRecycledRowShowsItsOwnWallpaper() throws Exception {
        // Two wallpapers saved before, as the download service saves and records them, Sea the older.
        DownloadRegistry registry = new DownloadRegistry(app);
        // The directory may not exist yet in a fresh sandbox, and mkdirs does no harm when it
        // does.
        new File(DownloadService.WALLPAPER_DIR).mkdirs();
        String[] names = {"Sea.png", "Sun.png"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(DownloadService.WALLPAPER_DIR, names[i]);
            // Copies the server's own files, named in lowercase, so the thumbnails have the widths
            // a download would give: 24 for Sea and 20 for Sun.
            Files.copy(new File("stubs/data/themes/files/" + names[i].toLowerCase()).toPath(), file.toPath());
            // Gives Sea 1000000000000 and Sun 1000000001000, one second apart.
            file.setLastModified(1000000000000L + i * 1000L);
            ContentValues values = new ContentValues();
            values.put("name", names[i]);
            values.put("path", file.getAbsolutePath());
            // The url is the key that getItemInfo looks records up by, as the first test's last
            // assertion uses.
            values.put("url", "https://theme-server.example/files/" + names[i].toLowerCase());
            values.put("type", 0);
            values.put("date", System.currentTimeMillis());
            values.put("category", 1);
            registry.insert(values);
        }
        WallpaperBrowse browse = openBrowser(TestLauncher.start());
        // Idling lets the browser finish loading the saved list before the order is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sea.png", browse.localItems.get(0).name);
        assertEquals("Sun.png", browse.localItems.get(1).name);

        // The list scrolls fast: the row of Sea is bound to Sun while Sea's thumbnail still loads.
        List<Runnable> loads = new ArrayList<Runnable>();
        // Thumbnail loads are queued in the list instead of running, so the test decides when each
        // one runs and in what order.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        // Binding Sea first queues its load as loads[0]. Rebinding the same row to Sun then queues
        // loads[1], and assertSame proves the adapter reused convertView.
        View row = browse.localAdapter.getView(0, null, null);
        assertSame(row, browse.localAdapter.getView(1, row, null));
        ImageView icon = (ImageView) row.findViewById(R.id.theme_browse_local_icon);
        // Sea's load ends late, after the row already shows Sun, and the icon must not take Sea's
        // 24-pixel bitmap.
        loads.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(24, width(icon)); // not Sea
        // Sun's own load then fills the icon with its 20-pixel bitmap.
        loads.get(1).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, width(icon)); // Sun
        assertEquals("Sun.png", text(row, R.id.theme_browse_local_name));
    }

    /**
     * Returns the width of the bitmap an ImageView shows, or 0 when it shows nothing. Any drawable
     * is cast to BitmapDrawable, so another kind throws.
     */
    static int width(ImageView icon) {
        Bitmap bitmap = icon.getDrawable() == null ? null : ((BitmapDrawable) icon.getDrawable()).getBitmap();
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Test
    public void aFailedDownloadSaysSoAndCanBeTriedAgain() throws Exception {
        // As an online row's icon opens it, for a file that the server does not have.
        Intent intent = new Intent(app, WallpaperPreview.class).putExtra("type", 2)
                .putExtra("name", "Gone.png").putExtra("url", "https://theme-server.example/files/gone.png");
        // Built by hand, so the preview opens without a browser or a list load.
        WallpaperPreview preview = openPreview(intent);
        // download returns once the label leaves Downloading…. Here it goes back to Download, so
        // the user can try again.
        download(preview);
        assertEquals("Download", preview.actionButton.getText().toString());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // The first notification on record now reports the failure, titled with the file's name.
        Notification failed = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Gone.png", failed.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Download failed", failed.extras.getString(Notification.EXTRA_TEXT));
        // A failed download leaves no record under its url, so the browser will not list it as
        // saved.
        assertNull(new DownloadRegistry(app).getItemInfo("https://theme-server.example/files/gone.png"));
    }
}
