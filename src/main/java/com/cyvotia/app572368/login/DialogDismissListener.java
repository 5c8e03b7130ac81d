/*
 * Closes the dialog whose button was pressed, whatever the button; LoginActivity attaches it to
 * its error dialog's single neutral button.
 */
package com.cyvotia.app572368.login;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    DialogDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
