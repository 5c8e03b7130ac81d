package com.cyvotia.app572368.login;

import android.content.Intent;

import com.cyvotia.app572368.Callback;
import com.cyvotia.app572368.activity.MainActivity;

/**
 * Runs on the UI thread from LoginTask.onPostExecute. It either moves on to MainActivity or shows
 * the error dialog.
 */
final class LoginResultHandler implements Callback {
    final LoginClickListener clickListener;

    LoginResultHandler(LoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void onReady() {
        Intent intent = new Intent(clickListener.activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        clickListener.activity.startActivity(intent);
        clickListener.activity.finish();
        // Called after finish so the login screen closes without an exit animation, to match
        // NO_ANIMATION on the entry.
        clickListener.activity.overridePendingTransition(0, 0);
    }

    public final void onFailure(int errorCode) {
        // Clearing the password also makes the watcher disable submit until a new password is
        // typed.
        if (errorCode == LoginActivity.LOGIN_ACTIVITY_ERROR_PASSWORD_AUTHENTICATION) {
            clickListener.activity.passwordField.setText("");
        }

        // Set before showDialog because onCreateDialog picks the message from this field; the
        // error dialog of an earlier failure is removed, so it is built again with this message.
        clickListener.activity.errorCode = errorCode;
        clickListener.activity.removeDialog(LoginActivity.PROGRESS_DIALOG);
        clickListener.activity.removeDialog(LoginActivity.ERROR_DIALOG);
        clickListener.activity.showDialog(LoginActivity.ERROR_DIALOG);
    }
}
