/*
 * Feedback form screen. onCreate inflates the form and routes both buttons to one click listener
 * and the contact field's keyboard action to an editor listener. Both listeners copy the form into
 * content, contact, versionName and channel before starting FeedbackSender on a new thread.
 * handler is a FeedbackHandler, which shows a success or failure toast.
 */
package com.welviro.launcher.go.leftbar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.welviro.launcher.go.R;

public class FeedbackActivity extends Activity {
	
	private final String feedbackUrl = "http://feedback.example/api/send_feedback.php";
	String content;
	String contact;
	String versionName;
	String channel;
	private final int MSG_SEND_SUCCESS = 1;
	private final int MSG_SEND_FAIL = 2;
	
	/**
	 * The handler is created during construction, so it is bound to the looper of the thread that
	 * builds the activity.
	 */
	Handler handler = new FeedbackHandler(this);
	private View.OnClickListener clickListener = new FeedbackClickListener(this);

	@Override
	protected void onCreate(Bundle saveInstance) {
	    super.onCreate(saveInstance);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the form fields stay
        // in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    setContentView(R.layout.feedback);
	    
	    findViewById(R.id.feedback_cancel).setOnClickListener(clickListener);
	    findViewById(R.id.feedback_ok).setOnClickListener(clickListener);
	    
        EditText contactText = (EditText)this.findViewById(R.id.feedback_contact);
        contactText.setOnEditorActionListener(new FeedbackEditorActionListener(this));
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}
}
