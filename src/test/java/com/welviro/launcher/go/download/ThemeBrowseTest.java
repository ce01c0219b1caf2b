/*
 * Opens the theme browser from the Launcher's options menu and checks its local and online lists,
 * the preview's apply and uninstall buttons, and a start after the applied theme has been removed.
 * install registers a theme package whose resources are read from an APK under
 * stubs/data/themes/files, then broadcasts PACKAGE_ADDED. openBrowser and preview each consume the
 * next started intent and build the named activity from it. The theme manager belongs to the
 * application, so a theme applied in one step is what later asserts read, and the intent reads
 * must follow the clicks that start the activities.
 */
package com.welviro.launcher.go.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welviro.launcher.go.Launcher;
import com.welviro.launcher.go.LauncherApplication;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.TestLauncher;
import com.welviro.launcher.go.thememanager.ThemeManager;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15 and 16: the theme browser, from the Launcher's menu, with the stand-in theme server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeBrowseTest {
    static final String BLUE = "com.welviro.launcher.go.theme.blue";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same manager the launcher applies themes through.
     */
    final ThemeManager themes = ((LauncherApplication) app).getThemeManager();

    /** Installs the stand-in's theme package as the store would, and tells the launcher. */
    void install(String pkg, String apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The package's resources: those of the theme file that the stand-in serves.
        info.applicationInfo.publicSourceDir = new File("stubs/data/themes/files/" + apk).getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        // TestLauncher.idle drains the launcher's loader threads as well as the main looper after
        // the broadcast.
        TestLauncher.idle();
    }

    ThemeBrowse openBrowser(Launcher launcher) {
        // Menu item 3 opens the theme browser; the started intent is checked to name ThemeBrowse
        // before the activity is built from it.
        shadowOf(launcher).clickMenuItem(3);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ThemeBrowse.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ThemeBrowse.class, intent).setup().get();
    }

    /** Taps a row of the local list and opens the preview it asks for. */
    static ThemePreview preview(ThemeBrowse browse, int position) {
        ((ListView) browse.findViewById(R.id.browse_local_list)).performItemClick(null, position, position);
        // The local list starts ThemePreview for a result, so the intent is taken from the
        // activities started for result.
        Intent intent = shadowOf(browse).getNextStartedActivityForResult().intent;
        assertEquals(ThemePreview.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ThemePreview.class, intent).setup().get();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Drains only the main looper, unlike TestLauncher.idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsInstalledAndOnlineThemesPageByPage() {
        ThemeBrowse browse = openBrowser(TestLauncher.start());
        // With no theme installed, only the launcher's own package is listed.
        assertEquals(Arrays.asList(app.getPackageName()), browse.localThemes);

        // A theme installed meanwhile: the change broadcast reloads the local list, once.
        install(BLUE, "blue.apk");
        idle();
        assertEquals(Arrays.asList(app.getPackageName(), BLUE), browse.localThemes);
        assertEquals("Blue", text(browse.localAdapter.getView(1, null, null), R.id.theme_browse_local_name));

        // The second category loads the first page of online themes, which has two entries.
        browse.findViewById(R.id.theme_category_2).performClick();
        idle();
        assertEquals(2, browse.onlineThemes.size());
        View blue = browse.onlineAdapter.getView(0, null, null);
        View green = browse.onlineAdapter.getView(1, null, null);
        assertEquals("Blue", text(blue, R.id.theme_browse_name));
        // The installed Blue theme gets Apply, and the not yet installed one gets Download.
        assertEquals("Apply", text(blue, R.id.theme_download_button));
        assertEquals("Download", text(green, R.id.theme_download_button));
        // Thumbnails load after the row views are made, so idling lets them arrive before the
        // pixel check.
        idle();
        ImageView thumb = (ImageView) blue.findViewById(R.id.theme_browse_icon);
        assertEquals(0xFF2050D0, centre(((BitmapDrawable) thumb.getDrawable()).getBitmap()));

        // Each refresh asks for the next page: the first adds Red as the third entry, and the
        // second adds nothing and shows the No more items toast.
        browse.findViewById(R.id.theme_online_refresh_button).performClick();
        idle();
        assertEquals("Red", ((ThemeInfo) browse.onlineThemes.get(2)).name);
        browse.findViewById(R.id.theme_online_refresh_button).performClick();
        idle();
        assertEquals(3, browse.onlineThemes.size());
        assertEquals("No more items", ShadowToast.getTextOfLatestToast());

        // A theme not installed opens its store page.
        green.findViewById(R.id.theme_download_button).performClick();
        // The button of a theme that is not installed opens the store page for its package through
        // a market URI.
        assertEquals("market://details?id=com.welviro.launcher.go.theme.green",
                shadowOf(browse).getNextStartedActivity().getDataString());
    }

    @Test
    public void previewAppliesAndUninstallsATheme() throws Exception {
        TestLauncher.installApps();
        ActivityController<Launcher> controller = TestLauncher.launch();
        Intent browser = new Intent(Intent.ACTION_MAIN).setComponent(
                new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
        // Before any theme is applied, the Browser icon in the icon cache has this centre colour;
        // after BLUE is applied it must take the value checked below.
        assertEquals(0xFFE05050, centre(((LauncherApplication) app).getIconCache().getIconForIntent(browser)));
        install(BLUE, "blue.apk");

        ThemeBrowse browse = openBrowser(controller.get());
        ThemePreview preview = preview(browse, 1);
        assertEquals(BLUE, preview.packageName);
        assertEquals(3, preview.previewImages.size());

        WallpaperShadow.reset();
        // Apply sets result code 1, and the browser finishes in response after idling.
        preview.findViewById(R.id.previw_button_apply).performClick();
        assertEquals(1, shadowOf(preview).getResultCode());
        idle();
        assertTrue(browse.isFinishing());
        // The theme receiver hands the theme to the Launcher, which re-skins icons and wallpaper.
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(BLUE, relaunch.getStringExtra("external_theme_name"));
        // newIntent delivers the relaunch to the running Launcher, which then reskins its icons
        // and wallpaper.
        controller.newIntent(relaunch);
        TestLauncher.idle();
        assertEquals(BLUE, themes.getCurrentTheme().getThemePackage());
        assertEquals(0xFF2050D0, centre(((LauncherApplication) app).getIconCache().getIconForIntent(browser)));
        // The wallpaper set while applying must carry the same centre colour as the reskinned
        // icon.
        assertEquals(0xFF2050D0, centre(WallpaperShadow.await()));

        // Uninstall: the preview starts the system's uninstaller; the removal reloads the list.
        browse = openBrowser(controller.get());
        preview = preview(browse, 1);
        // Delete starts ACTION_DELETE for package:BLUE and sets result code 3.
        preview.findViewById(R.id.previw_button_del).performClick();
        Intent delete = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + BLUE, delete.getDataString());
        assertEquals(3, shadowOf(preview).getResultCode());
        // The test removes the package itself, as the uninstaller would, and then broadcasts
        // PACKAGE_REMOVED.
        shadowOf(app.getPackageManager()).removePackage(BLUE);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + BLUE)));
        TestLauncher.idle();
        assertEquals(Arrays.asList(app.getPackageName()), browse.localThemes);

        // Asked for a theme that is not installed (any more), the manager keeps the default.
        assertEquals(app.getPackageName(), themes.setCurrentTheme(BLUE).getThemePackage());
    }

    /** The launcher's process starts with the blue theme installed and stored as the applied one. */
    public static class BlueThemeApplication extends LauncherApplication {
        @Override
        public void onCreate() {
            // Runs before super.onCreate, so the application starts with BLUE both installed and
            // stored under current_theme_name; commit writes the value before returning.
            PackageInfo info = new PackageInfo();
            info.packageName = BLUE;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = BLUE;
            info.applicationInfo.publicSourceDir = new File("stubs/data/themes/files/blue.apk").getAbsolutePath();
            shadowOf(getPackageManager()).installPackage(info);
            getSharedPreferences("launcher", MODE_PRIVATE).edit().putString("current_theme_name", BLUE).commit();
            super.onCreate();
        }
    }

    @Test
    @Config(application = BlueThemeApplication.class)
    public void homeScreenStartsWhenTheAppliedThemeWasUninstalled() {
        // With the application class above, the manager starts on BLUE.
        assertEquals(BLUE, themes.getCurrentTheme().getThemePackage());
        // Uninstalled before the home screen is first shown: its icons are the apps' own.
        shadowOf(app.getPackageManager()).removePackage(BLUE);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + BLUE)));
        TestLauncher.idle();
        // Starting now must not fail on the missing theme: the dock bar shows and the Browser icon
        // lacks the theme's colour.
        Launcher launcher = TestLauncher.start();
        Intent browser = new Intent(Intent.ACTION_MAIN).setComponent(
                new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
        assertNotEquals(0xFF2050D0, centre(((LauncherApplication) app).getIconCache().getIconForIntent(browser)));
        assertTrue(launcher.findViewById(R.id.dockbar).isShown());
    }

    static int centre(Bitmap icon) {
        // Samples the middle pixel, for example (24, 24) of a 48x48 icon.
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }
}
