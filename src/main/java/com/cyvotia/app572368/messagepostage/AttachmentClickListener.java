/*
 * Opens the attachment source chooser, dialog id 2 built in MessagePostageActivity.onCreateDialog,
 * whenever the attachment button is clicked.
 */
package com.cyvotia.app572368.messagepostage;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {

    final MessagePostageActivity activity;

    AttachmentClickListener(MessagePostageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showDialog(2);
    }

}
