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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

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
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ActivityInfo activity = pm.addActivityIfNotPresent(new ComponentName(pkg, cls));
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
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
        File dir = Files.createTempDirectory("theme").toFile();
        new File(dir, "res/drawable").mkdirs();
        new File(dir, "res/values").mkdirs();
        Files.write(new File(dir, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android="
                + "\"http://schemas.android.com/apk/res/android\" package=\"" + pkg + "\"><application/></manifest>").getBytes());
        Files.write(new File(dir, "res/values/strings.xml").toPath(),
                ("<resources><string name=\"app_name\">" + pkg + "</string></resources>").getBytes());
        for (int i = 0; i < drawables.length; i += 2) {
            Files.write(new File(dir, "res/drawable/" + drawables[i] + ".png").toPath(), png((Integer) drawables[i + 1]));
        }
        File apk = new File(dir, "theme.apk");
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
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.toString();
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        idle();
    }

    /** A 48x48 PNG of one colour. */
    private static byte[] png(int argb) throws Exception {
        byte[] raw = new byte[48 * (1 + 48 * 4)];
        for (int y = 0, i = 0; y < 48; y++) {
            raw[i++] = 0;
            for (int x = 0; x < 48; x++) {
                raw[i++] = (byte) (argb >> 16);
                raw[i++] = (byte) (argb >> 8);
                raw[i++] = (byte) argb;
                raw[i++] = (byte) (argb >>> 24);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(48).putInt(48).put(new byte[] {8, 6, 0, 0, 0}).array());
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] z = new byte[raw.length + 64];
        chunk(out, "IDAT", Arrays.copyOf(z, deflater.deflate(z)));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes());
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Starts the Launcher (again) on the apps installed now and waits for its loader. */
    public static ActivityController<Launcher> launch() {
        // The Launcher's LoaderTask runs at once, its result handed over through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The Launcher binds UpdateService as on a device.
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, UpdateService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.setupService(UpdateService.class).onBind(service));
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, home).setup();
        idle();
        return controller;
    }

    /** Hands the Launcher one touch event at (x, y) of its window. */
    public static void touch(Launcher l, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        l.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the model's "launcher-loader" thread, screen writes and the main looper are idle. */
    public static void idle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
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
        shadowOf(Looper.getMainLooper()).idle();
    }
}
