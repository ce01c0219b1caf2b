/*
 * A bound service that drives version checks. For type 1, checkUpdate starts one repeating Timer
 * whose ScheduledUpdateTask launches checks; any other type runs an UpdateTask at once. The
 * service holds the state these tasks share: timerUpdating, used by the timer task, and
 * serverVersionCode/serverVersionName, which UpdateTask writes and later broadcasts. onCreate
 * seeds those values from the installed app and creates the binder. onDestroy cancels the timer.
 */
package com.welviro.launcher.go.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welviro.launcher.go.network.AppInfo;

import java.util.Timer;

public class UpdateService extends Service {

    private Timer updateTimer;

    /**
     * UpdateTask fetches the version JSON from this address.
     */
    static String versionUrl = "http://updates.example/data/new_version.json";

    private IBinder binder;

    boolean timerUpdating = false;

    /**
     * Until a check succeeds, this holds the installed app's own version code, set in onCreate.
     */
    int serverVersionCode;

    String serverVersionName = "0.0.0.0";

    // Compares the first, second and fourth dot-separated parts of the two names
    static boolean isNewerVersion(String currentVersion, String serverVersion)
    {
        boolean newer = false;
        if (currentVersion != null && serverVersion != null)
        {
            long[] parts = new long[6];
            String[] currentParts = currentVersion.split("\\.", 4);
            String[] serverParts = serverVersion.split("\\.", 4);
            parts[0] = Long.parseLong(currentParts[0]);
            parts[1] = Long.parseLong(currentParts[1]);
            parts[2] = Long.parseLong(currentParts[3]);
            parts[3] = Long.parseLong(serverParts[0]);
            parts[4] = Long.parseLong(serverParts[1]);
            parts[5] = Long.parseLong(serverParts[3]);
            if (parts[0] != parts[3] ? parts[0] < parts[3] : parts[1] != parts[4] ? parts[1] < parts[4] : parts[2] < parts[5])
            {
                newer = true;
            }
        }
        return newer;
    }

    public final void checkUpdate(int updateType)
    {
        if (updateType == 1)
        {
            // The null check means a repeated type-1 call keeps the existing timer instead of
            // starting a second one.
            if (this.updateTimer == null)
            {
                this.updateTimer = new Timer();

                // The first tick comes after 30,000 ms, and later ticks come every 21,600,000 ms,
                // which is six hours.
                updateTimer.schedule(new ScheduledUpdateTask(this, this), 30 * 1000,6 * 3600 * 1000);
            }
        }
        else
        {
            // The service is passed as both the task's owner and its Context.
            UpdateTask updateTask = new UpdateTask(this, this, updateType);
            updateTask.execute(new String[0]);
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return this.binder;
    }

    @Override
    public void onCreate()
    {
        // The binder is created here so that onBind has it to return.
        this.binder = new UpdateBinder(this);
        this.serverVersionCode = AppInfo.getVersionCode(this);
        this.serverVersionName = AppInfo.getVersionName(this);
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        if (this.updateTimer != null)
        {
            this.updateTimer.cancel();

            // Cancel stops any further ticks, and nulling the field lets a later type-1 call
            // create a new timer.
            this.updateTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent)
    {
        super.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        return super.onUnbind(intent);
    }
}
