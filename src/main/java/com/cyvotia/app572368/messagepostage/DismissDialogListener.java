/*
 * Closes the dialog whose neutral button was pressed; the outcome dialogs built by
 * MessagePostageActivity.createMessageDialog are not cancellable, so this is their only way to
 * close.
 */
package com.cyvotia.app572368.messagepostage;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final MessagePostageActivity activity;

    DismissDialogListener(MessagePostageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
