/*
 * Sets up a Robolectric device for launcher tests. It registers launchable apps and theme packages
 * with the shadow package manager, starts the Launcher for the HOME intent, feeds it touch events
 * and drains the loopers and threads the launcher works on. launch first runs AsyncTasks inline
 * and binds UpdateService, then builds the activity and calls idle, so callers always get a
 * launcher whose loader has finished. All helpers share the one Robolectric application and its
 * main looper. installApps must run before launch for the apps to be loaded, and idle must run
 * after any broadcast whose effects a test checks.
 */
package com.welviro.launcher.go;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.welviro.launcher.go.update.UpdateService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Shared test helper: installs a device's launchable apps and starts the Launcher as the HOME
 * activity, then waits until the model's loader has bound the home screen.
 */
public final class TestLauncher {
    /** {package, activity, label}: the browser, dialer and settings lie on the default home screen. */
    public static final String[][] APPS = {
        {"com.android.browser", "com.android.browser.BrowserActivity", "Browser"},
        {"com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone"},
        {"com.android.settings", "com.android.settings.Settings", "Settings"},
        {"com.example.notes", "com.example.notes.Notes", "Notes"},
    };

    private TestLauncher() {
    }

    /** Installs APPS as launchable (MAIN/LAUNCHER) activities. */
    public static void installApps() {
        for (String[] app : APPS) {
            installApp(app[0], app[1], app[2]);
        }
    }

    public static void installApp(String pkg, String cls, String label) {
        // Registers the package and then a MAIN/LAUNCHER filter on its activity, which is what
        // makes the activity appear in a query for launchable apps.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        // addActivityIfNotPresent returns the registered ActivityInfo, so the label and exported
        // flag set next apply to the activity the package manager holds.
        ActivityInfo activity = pm.addActivityIfNotPresent(new ComponentName(pkg, cls));
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The checked exception of addIntentFilterForActivity is rethrown unchecked, so callers
        // need no throws clause.
        try {
            pm.addIntentFilterForActivity(new ComponentName(pkg, cls), filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Installs APPS, starts the Launcher with the HOME intent and waits for its loader. */
    public static Launcher start() {
        installApps();
        return launch().get();
    }

    /**
     * Installs a theme package (e.g. com.welviro.launcher.go.theme.x) built with aapt, whose
     * drawables (name, then an ARGB colour) are solid 48x48 images, and tells the app it was added.
     */
    public static void installTheme(String pkg, Object... drawables) throws Exception {
        // Lays out a minimal source tree for aapt: a manifest naming the package, an app_name
        // string, and one PNG per drawable pair.
        File dir = Files.createTempDirectory("theme").toFile();
        new File(dir, "res/drawable").mkdirs();
        new File(dir, "res/values").mkdirs();
        Files.write(new File(dir, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android="
                + "\"http://schemas.android.com/apk/res/android\" package=\"" + pkg + "\"><application/></manifest>").getBytes());
        Files.write(new File(dir, "res/values/strings.xml").toPath(),
                ("<resources><string name=\"app_name\">" + pkg + "</string></resources>").getBytes());
        // Steps through name and colour pairs, so drawables must have an even length with an
        // Integer after each name; for example, ("icon_bg", 0xFF10E010) writes
        // res/drawable/icon_bg.png filled with that ARGB value.
        for (int i = 0; i < drawables.length; i += 2) {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
            // p walks the 2304 pixels row by row, with x = p % 48 and y = p / 48, so p = 50 sets
            // pixel (2, 1).
            for (int p = 0; p < 48 * 48; p++) {
                image.setRGB(p % 48, p / 48, (Integer) drawables[i + 1]);
            }
            ImageIO.write(image, "png", new File(dir, "res/drawable/" + drawables[i] + ".png"));
        }
        File apk = new File(dir, "theme.apk");
        // Runs aapt found on the PATH against the framework resources at that fixed path;
        // inheritIO sends its output to the test log, and a non-zero exit fails the setup.
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml", "-S", dir + "/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.toString()).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Both source dirs point at the built APK, which is where the package's resources are read
        // from.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.toString();
        shadowOf(app.getPackageManager()).installPackage(info);
        // The PACKAGE_ADDED broadcast tells the launcher about the theme, and idle then drains the
        // launcher's handling of it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        idle();
    }

    /** Starts the Launcher (again) on the apps installed now and waits for its loader. */
    public static ActivityController<Launcher> launch() {
        // The Launcher's LoaderTask runs at once, its result handed over through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The Launcher binds UpdateService as on a device.
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the service here, and its binder is registered so the Launcher's
        // bindService connects to it.
        Intent service = new Intent(app, UpdateService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.setupService(UpdateService.class).onBind(service));
        // MAIN with CATEGORY_HOME is the intent a home activity is started with; setup runs
        // create, start and resume and makes the window visible.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, home).setup();
        idle();
        return controller;
    }

    /** Hands the Launcher one touch event at (x, y) of its window. */
    public static void touch(Launcher l, int action, int x, int y) {
        // Down time and event time are the same clock reading, and the last argument gives no meta
        // state.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        l.dispatchTouchEvent(e);
        // The event is recycled once dispatched, and the main looper is idled so callbacks the
        // touch posted run before the caller checks anything.
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the model's "launcher-loader" thread, screen writes and the main looper are idle. */
    public static void idle() {
        // Four rounds are used because each pass can post new work: work a background thread hands
        // back to the main looper is drained in the next round.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // The loader is a HandlerThread whose looper is idled from the test thread, while
                // the screens thread is joined, so idle blocks until that thread ends on its own.
                if (t instanceof HandlerThread && "launcher-loader".equals(t.getName())) {
                    shadowOf(((HandlerThread) t).getLooper()).idle();
                } else if ("launcher-screens".equals(t.getName())) {
                    try {
                        t.join();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // A final drain picks up results posted during the last round.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
