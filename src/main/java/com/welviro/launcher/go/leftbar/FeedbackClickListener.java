/*
 * Handles the two feedback buttons. Cancel finishes the activity. OK copies the form text, version
 * name and channel into the activity's fields, then starts FeedbackSender on a new thread.
 */
package com.welviro.launcher.go.leftbar;

import android.view.View;
import android.widget.EditText;

import com.welviro.launcher.go.R;
import com.welviro.launcher.go.download.DownloadUtils;

final class FeedbackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;
    
    FeedbackClickListener(FeedbackActivity feedbackActivity) {
        activity = feedbackActivity;
    }

    public final void onClick(View v) {
        if (v.getId() == R.id.feedback_cancel) {
            this.activity.finish();
        }  else if (v.getId() == R.id.feedback_ok) {
            // All fields are set before the thread starts, and Thread.start guarantees the new
            // thread sees these writes.
            activity.content = ((EditText)this.activity.findViewById(R.id.feedback_content)).getText()
                .toString();
            activity.contact = ((EditText)this.activity.findViewById(R.id.feedback_contact)).getText().toString();
            activity.versionName = DeviceUtils.getVersionName(this.activity);
            activity.channel = DownloadUtils.getChannel(this.activity);
            // Each OK press starts another thread.
            new Thread(new FeedbackSender(this.activity)).start();
        }
    }
}
