/*
 * Posts the feedback held by a FeedbackActivity to a web endpoint as a UTF-8 form and reports the
 * outcome through the activity's handler. It reads content, contact, versionName and channel from
 * the activity when run() executes, so those fields must already be set by then. The request is
 * blocking network I/O, so it must not run on the main thread. Message 1 is sent only for HTTP
 * 200; any other status or any exception sends 2.
 */
package com.welviro.launcher.go.leftbar;

import android.os.Build;

import java.util.ArrayList;

import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class FeedbackSender
  implements Runnable
{
  final FeedbackActivity activity;

  FeedbackSender(FeedbackActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    HttpPost post = new HttpPost("http://feedback.example/api/send_feedback.php");
    ArrayList params = new ArrayList();
    params.add(new BasicNameValuePair("content", this.activity.content));
    params.add(new BasicNameValuePair("contact", this.activity.contact));
    // The SDK string and model identify the sending device alongside the app version and channel.
    params.add(new BasicNameValuePair("system", Build.VERSION.SDK));
    params.add(new BasicNameValuePair("device", Build.MODEL));
    params.add(new BasicNameValuePair("version", this.activity.versionName));
    params.add(new BasicNameValuePair("partner", this.activity.channel));
    DefaultHttpClient client = new DefaultHttpClient();
    try
    {
      post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
      // 1 reports success, 2 reports failure
      if (client.execute(post).getStatusLine().getStatusCode() == HttpStatus.SC_OK)
        this.activity.handler.sendEmptyMessage(1);
      else
        this.activity.handler.sendEmptyMessage(2);
    }
    catch (Exception e)
    {
      this.activity.handler.sendEmptyMessage(2);
    }
    finally
    {
      // Closes the connection that the unread response still holds.
      client.getConnectionManager().shutdown();
    }
  }
}
