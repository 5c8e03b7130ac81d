/*
 * Handles the error dialog's button by dismissing the dialog on any click; AlertUtils attaches it
 * as the listener of the OK button.
 */
package com.cyvotia.app572368.util;

import android.content.DialogInterface;

final class ErrorDialogListener implements android.content.DialogInterface.OnClickListener {
    final DismissCallback callback = null;
    
	ErrorDialogListener() {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(callback != null) {
            DismissCallback pending = callback;
        }
    }
}
