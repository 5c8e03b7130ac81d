/*
 * Starts a login on each submit click. It shows the progress dialog, builds a LoginTask from the
 * current field values and the activity's URL, and routes the result to a new LoginResultHandler.
 * The task then runs in the background.
 */
package com.cyvotia.app572368.login;

import android.view.View;

import com.cyvotia.app572368.util.ConnectivityUtils;

import org.apache.http.client.HttpClient;

final class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        LoginResultHandler handler = new LoginResultHandler(this);
        activity.showDialog(LoginActivity.PROGRESS_DIALOG);

        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();
        LoginTask task = new LoginTask(activity.url, username, password, handler);
        // When allowUntrustedSsl is false, the task keeps its own default client.
        if (activity.allowUntrustedSsl) {
            // Must be set before execute, because the task uses its client during the background
            // work.
            HttpClient client = ConnectivityUtils.createHttpClient();
            task.setHttpClient(client);
        }
        task.execute();
    }
}
