/*
 * Turns the PostMessageTask outcome into dialogs on the activity, reached through the submit
 * listener. Success shows dialog 4 and clears the inputs; failure stores the code and shows dialog
 * 5.
 */
package com.cyvotia.app572368.messagepostage;

import android.view.View;

import com.cyvotia.app572368.Callback;

final class SubmissionCallback implements Callback {

    final SubmitClickListener submitter;

    SubmissionCallback(SubmitClickListener submitter) {
        this.submitter = submitter;
    }

    @Override
    public final void onReady() {
        submitter.activity.removeDialog(3);
        submitter.activity.showDialog(4);
        // reset the messagePostage-related inputs
        submitter.activity.messageEditor.setText("");
        submitter.activity.attachmentFile = null;
        submitter.activity.attachmentIndicator.setVisibility(View.GONE);
    }

    @Override
    public final void onFailure(int code) {
        // Set before dialog 5 is built, because onCreateDialog reads errorCode to pick the
        // message.
        submitter.activity.errorCode = code;
        submitter.activity.removeDialog(3);
        // An earlier failure's dialog is removed, so this one is built with this code's message.
        submitter.activity.removeDialog(5);
        submitter.activity.showDialog(5);
    }

}
