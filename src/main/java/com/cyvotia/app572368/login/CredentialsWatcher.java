/*
 * Keeps LoginActivity's submit button enabled only while both the username and password fields
 * hold non-blank text; one instance watches both fields, so an edit to either re-checks the pair.
 */
package com.cyvotia.app572368.login;

import android.text.Editable;
import android.text.TextWatcher;

final class CredentialsWatcher implements TextWatcher {
    final LoginActivity activity;

    CredentialsWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();
        // Whitespace-only input counts as empty, so a password of "   " disables the button; the
        // same blank test is made in LoginTask's constructor, which throws on such values.
        if ((username != null) && (username.trim().length() != 0) && (password != null) && (password.trim().length() != 0)) {
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setEnabled(false);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing.
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing.
    }
}
