/*
 * Lets the keyboard's send action submit feedback the same way the OK button does: it copies the
 * form text, version name and channel into the activity, then runs FeedbackSender on a new thread.
 */
package com.welviro.launcher.go.leftbar;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welviro.launcher.go.R;
import com.welviro.launcher.go.download.DownloadUtils;

final class FeedbackEditorActionListener implements TextView.OnEditorActionListener {
    final FeedbackActivity activity;

    FeedbackEditorActionListener(FeedbackActivity feedbackActivity) {
        activity = feedbackActivity;
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Any other action, such as next or done, does nothing here.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            this.activity.content = ((EditText)this.activity.findViewById(R.id.feedback_content)).getText()
                .toString();
            this.activity.contact = ((EditText)this.activity.findViewById(R.id.feedback_contact)).getText().toString();
            this.activity.versionName = DeviceUtils.getVersionName(this.activity);
            this.activity.channel = DownloadUtils.getChannel(this.activity);
            new Thread(new FeedbackSender(this.activity)).start();
        }
        // Returns false even after sending, so the action is not reported as consumed and its
        // default handling still runs.
        return false;
    }
}
