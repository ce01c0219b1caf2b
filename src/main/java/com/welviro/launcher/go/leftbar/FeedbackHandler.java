/*
 * Shows the outcome of a feedback send on the handler's thread. Code 1 shows a success toast and
 * closes the activity. Any other code shows a failure toast and leaves the form open for another
 * try.
 */
package com.welviro.launcher.go.leftbar;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welviro.launcher.go.R;

final class FeedbackHandler extends Handler {
    final FeedbackActivity activity;
    
    FeedbackHandler(FeedbackActivity feedbackActivity) {
        activity = feedbackActivity;
    }

    public final void handleMessage(Message message) {
        if (message.what == 1) {
            Toast.makeText(this.activity, R.string.feedback_send_success, Toast.LENGTH_SHORT)
                .show();
            this.activity.finish();
        } else {
        	Toast.makeText(this.activity, R.string.feedback_send_fail, Toast.LENGTH_SHORT)
                .show();
        }
    }
}
