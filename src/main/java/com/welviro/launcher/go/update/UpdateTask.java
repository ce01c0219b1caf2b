/*
 * Fetches the server's version JSON on a background thread and compares it with the installed app
 * by both version code and version name. It stores the server values on the shared UpdateService,
 * then maps the outcome to a broadcast "result" code in onPostExecute. Timer checks (type 1)
 * broadcast only when an update exists. Type 2 checks also report "already latest" (0) and failure
 * (3).
 */
package com.welviro.launcher.go.update;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.welviro.launcher.go.network.AppInfo;
import com.welviro.launcher.go.network.RemoteJsonFetcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one version check off the UI thread and reports it as an "com.welviro.launcher.go.update"
 * broadcast.
 */
final class UpdateTask extends AsyncTask
{
  final UpdateService service;
  private Context context;
  private int updateType = 1;

  public UpdateTask(UpdateService service, Context context, int updateType)
  {
    this.service = service;
    this.context = context;
    this.updateType = updateType;
  }

  // 1: newer version found, 0: no newer version, -1: check failed
  private int checkVersion()
  {
    // The result stays 1 unless the server code is no higher than the client's and the server name
    // is not newer either.
    int result = 1;
    if (isNetworkConnected(this.context))
    {
      try
      {
        JSONObject versionJson = RemoteJsonFetcher.fetchJson(UpdateService.versionUrl);
        String versionName = versionJson.getString("version_name");
        int versionCode = versionJson.getInt("version_code");
        Log.i("UpdateTask", "server versionCode=" + versionCode + " | client versionCode=" + AppInfo.getVersionCode(this.context));
        Log.i("UpdateTask", "server versionName=" + versionName + " | client versionName=" + AppInfo.getVersionName(this.context));
        if ((versionCode <= AppInfo.getVersionCode(this.context))
            && (!UpdateService.isNewerVersion(AppInfo.getVersionName(this.context), versionName)))
          result = 0;
        // The server values are stored only on success, and sendResult later reads
        // serverVersionName from the service.
        this.service.serverVersionCode = versionCode;
        this.service.serverVersionName = versionName;
        return result;
      }
      catch (JSONException jsonException)
      {
        jsonException.printStackTrace();
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
    }
    // Being offline, or any exception from the fetch, a missing JSON key or an unparsable version
    // name, all end as -1.
    return -1;
  }

  private void sendResult(int result)
  {
    Intent intent = new Intent("com.welviro.launcher.go.update");
    intent.putExtra("result", result);
    intent.putExtra("name", this.service.serverVersionName);
    intent.putExtra("type", this.updateType);
    this.context.sendBroadcast(intent);
  }

  private static boolean isNetworkConnected(Context context)
  {
    try
    {
      // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      if (connectivityManager != null)
      {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.isConnected())
            && (networkInfo.getState() == NetworkInfo.State.CONNECTED))
        {
          return true;
        }
      }
    }
    catch (Exception exception)
    {
    }
    // Any exception while querying connectivity also falls through to "not connected".
    return false;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return Integer.valueOf(checkVersion());
  }

  @Override
  protected final void onPostExecute(Object resultObject)
  {
    // onPostExecute runs on the UI thread with the Integer returned by doInBackground.
    Integer result = (Integer)resultObject;
    if (result.intValue() == 1)
    {
      // Result 1 splits into 1, where the version code rose, and 2, where only the name is newer.
      if (AppInfo.getVersionCode(this.context) < this.service.serverVersionCode)
        sendResult(1);
      else
        sendResult(2);
    }
    else if (result.intValue() == 0)
    {
      // "No newer version" and "check failed" are broadcast only for type 2 checks, so timer
      // checks stay silent.
      if (this.updateType == 2)
        sendResult(0);
    }
    else if ((result.intValue() == -1) && (this.updateType == 2))
      sendResult(3);
  }

  @Override
  protected final void onPreExecute()
  {
  }
}
