/*
 * Shows a login form for a server URL that the starting Intent supplies and that saved state
 * restores after recreation. CredentialsWatcher gates the submit button, and LoginClickListener
 * starts a LoginTask on click. LoginResultHandler then opens MainActivity on success or shows an
 * error. The handler writes errorCode before showing ERROR_DIALOG, and onCreateDialog reads it to
 * pick the message, so that field is the state they share. Dialogs are handled through the
 * activity's managed showDialog and removeDialog calls.
 */
package com.cyvotia.app572368.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {
    /**
     * Error codes that LoginTask sets and onCreateDialog turns into messages; any other value,
     * such as the field's initial 0, gets the general error message.
     */
    static final int LOGIN_ACTIVITY_ERROR_PASSWORD_AUTHENTICATION = 1;
    static final int LOGIN_ACTIVITY_ERROR_SERVER = 2;
    static final int LOGIN_ACTIVITY_ERROR_SECURE_CONNECTION = 3;
    static final int LOGIN_ACTIVITY_ERROR_NETWORK = 4;

    /**
     * Dialog ids passed to showDialog and removeDialog and switched on in onCreateDialog.
     */
    final static int PROGRESS_DIALOG = 0, ERROR_DIALOG = 1;

    String url;
    boolean allowUntrustedSsl;

    EditText usernameField;
    EditText passwordField;
    Button submitButton;

    /**
     * LoginResultHandler writes this before showing the error dialog; it is read only while that
     * dialog is built.
     */
    int errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh start, so the URL must come from the Intent; on recreation
        // the copy stored by onSaveInstanceState is used instead.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (!intent.hasExtra("com.cyvotia.app572368.UiExtra.URL")) {
                throw new InvalidParameterException();
            }

            url = intent.getStringExtra("com.cyvotia.app572368.UiExtra.URL");
        } else {
            url = savedInstanceState.getString("com.cyvotia.app572368.UiExtra.URL");
        }

        // Also rejects a URL that is present but blank, such as "  ", from either source.
        if ((url == null) || (url.trim().length() == 0)) {
            throw new InvalidParameterException();
        }

        // Read once here, so a config change after creation does not affect logins started from
        // this screen.
        allowUntrustedSsl = ManagerRegistry.getInstance().getConfigManager().getConfig().isAllowUntrustedSsl();

        setContentView(R.layout.login_activity);
        usernameField = (EditText) findViewById(R.id.login_activity_username_field);
        passwordField = (EditText) findViewById(R.id.login_activity_password_field);
        submitButton = (Button) findViewById(R.id.login_activity_submission_button);

        // One watcher serves both fields.
        CredentialsWatcher watcher = new CredentialsWatcher(this);
        usernameField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);

        submitButton.setOnClickListener(new LoginClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this the URL would be absent on recreation, and the saved-state branch of
        // onCreate would then throw.
        outState.putString("com.cyvotia.app572368.UiExtra.URL", url);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Stays null for any id other than the two known dialogs.
        Dialog dialog = null;
        switch (id) {
            case PROGRESS_DIALOG:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
                // Not cancelable, so back does not close it; the failure path removes it, and on
                // success the activity finishes.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                dialog = progressDialog;
                break;
            case ERROR_DIALOG:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String message = "";
                switch (errorCode) {
                    case LOGIN_ACTIVITY_ERROR_PASSWORD_AUTHENTICATION:
                        message = getString(R.string.login_activity_invalid_credentials_error_notification);
                        break;
                    case LOGIN_ACTIVITY_ERROR_SERVER:
                        message = getString(R.string.login_activity_server_error_notification);
                        break;
                    case LOGIN_ACTIVITY_ERROR_SECURE_CONNECTION:
                        message = getString(R.string.login_activity_secure_connection_error_notification);
                        break;
                    case LOGIN_ACTIVITY_ERROR_NETWORK:
                        message = getString(R.string.login_activity_network_error_notification);
                        break;
                    default:
                        message = getString(R.string.login_activity_general_error_notification);
                        break;
                }

                // Also not cancelable, so only the neutral button closes it.
                builder.setCancelable(false)
                        .setMessage(message)
                        .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogDismissListener(this));
                dialog = builder.create();
        }

        return dialog;
    }
}
