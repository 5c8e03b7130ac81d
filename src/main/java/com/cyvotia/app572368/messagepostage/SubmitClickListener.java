/*
 * Starts a post when the submit button is clicked. It shows progress dialog 3, builds a
 * PostMessageTask from the activity's URL, current editor text and attachment, and runs it with a
 * SubmissionCallback that later removes the progress dialog.
 */
package com.cyvotia.app572368.messagepostage;

import android.view.View;

import com.cyvotia.app572368.Callback;
import com.cyvotia.app572368.util.ConnectivityUtils;

final class SubmitClickListener implements View.OnClickListener {

    final MessagePostageActivity activity;

    SubmitClickListener(MessagePostageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Callback callback = new SubmissionCallback(this);
        activity.showDialog(3);

        String message = activity.messageEditor.getText().toString();
        // The task keeps these values, so edits or attachment changes after the click do not
        // affect this post.
        PostMessageTask postMessageTask = new PostMessageTask(activity.url, message, activity.attachmentFile, callback);
        // use the alternative client when the configuration asks for it
        if (activity.allowUntrustedSsl) {
            postMessageTask.setClient(ConnectivityUtils.createHttpClient());
        }
        // execute the task to asynchronously handle the outgoing request and invoke the corresponding callback
        postMessageTask.execute();
    }

}
