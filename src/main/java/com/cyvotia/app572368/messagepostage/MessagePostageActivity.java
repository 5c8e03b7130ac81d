/*
 * Screen where the user writes a message, may attach a picture from the gallery or camera, and
 * posts it to the URL passed in the launching intent. The listener classes in this package read
 * and write its package-private fields. The text watcher toggles submitButton, the submit listener
 * starts a PostMessageTask with url, the editor text and attachmentFile, and SubmissionCallback
 * reports the outcome through dialogs. Dialogs are keyed by id: 2 is the attachment source
 * chooser, 3 is progress, 4 is success and 5 is a failure message chosen by errorCode. url and the
 * attachment path survive recreation through the saved instance state.
 */
package com.cyvotia.app572368.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.BaseActivity;
import com.cyvotia.app572368.cache.ExternalFilesSupport;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {

    static {
        // Runs once when the class is loaded, before any instance is created.
        ExternalFilesSupport.warmUp();
    }

    private Button attachmentButton;

    EditText messageEditor;
    Button submitButton;
    ImageView attachmentIndicator;

    /**
     * Null means no attachment; onActivityResult sets it, and SubmissionCallback clears it after a
     * successful post.
     */
    File attachmentFile;
    /**
     * Fixed-name file that the camera writes into; onDestroy deletes it.
     */
    File cameraPictureFile;
    int errorCode; // its status corresponds to message delivery --- 0 for "none", 1 for "server side failure", 2 for "secure connection error", 3 for "network error", 4 for "attachment picture abcense".
    /**
     * Target of the post; onCreate refuses to start without a non-blank value.
     */
    String url;

    /**
     * Read from the app configuration; when it is set, SubmitClickListener swaps in
     * ConnectivityUtils.createHttpClient.
     */
    boolean allowUntrustedSsl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh launch takes the URL from the intent, while a recreation takes it, and any
        // attachment path, from the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent.hasExtra("com.cyvotia.app572368.UiExtra.URL")) {
                url = intent.getStringExtra("com.cyvotia.app572368.UiExtra.URL");
            } else {
                throw new InvalidParameterException();
            }
        } else {
            url = savedInstanceState.getString("com.cyvotia.app572368.UiExtra.URL");
            String path = savedInstanceState.getString("attachment_picture_file_path");
            if (path != null) {
                attachmentFile = new File(path);
            }
        }
        // Covers both sources; for example, an intent extra of only spaces passes hasExtra but
        // trims to length 0 and throws here.
        if (url == null || url.trim().length() == 0) {
            throw new InvalidParameterException();
        }

        allowUntrustedSsl = ManagerRegistry.getInstance().getConfigManager().getConfig().isAllowUntrustedSsl();
        // Prefers the app's external pictures directory; when the helper reports it unavailable,
        // the path is built by hand under the external storage root using the package name. Either
        // way the file is camera_picture.jpg.
        if (ExternalFilesSupport.isExternalFilesDirAvailable()) {
            cameraPictureFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
        } else {
            cameraPictureFile = new File(Environment.getExternalStorageDirectory(), String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
        }

        setContentView(R.layout.message_postage_activity);

        messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
        attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
        attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
        submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);

        messageEditor.addTextChangedListener(new MessageTextWatcher(this));
        attachmentButton.setOnClickListener(new AttachmentClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys match the ones onCreate reads back; the attachment path is written only when a
        // picture is attached.
        outState.putString("com.cyvotia.app572368.UiExtra.URL", url);
        if (attachmentFile != null) {
            outState.putString("attachment_picture_file_path", attachmentFile.getPath());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Zero resource ids suppress the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // The framework keeps each created dialog per id and reuses it on later showDialog calls
        // until removeDialog drops it, so content built here stays fixed for that dialog's
        // lifetime.
        switch (id) {
            case 2:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final String galleryLabel = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
                final CharSequence[] options = new CharSequence[] {
                    galleryLabel,
                    getString(R.string.message_postage_activity_attachment_dialog_camera_item_name),
                };
                // galleryLabel is passed along with the items so the listener can tell which entry
                // was picked.
                builder.setCancelable(true)
                       .setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
                       .setItems(options, new AttachmentSourceListener(this, options, galleryLabel));
                dialog = builder.create();
                break;
            case 3:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
                // Not cancellable, so the progress dialog stays up until SubmissionCallback
                // removes it.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                dialog = progressDialog;
                break;
            case 4:
                dialog = createMessageDialog(getString(R.string.message_postage_activity_success_notification));
                break;
            case 5:
                String message;
                // errorCode must be set before this dialog is first built; any value outside 1 to
                // 4, including 0, gets the general message.
                switch (errorCode) {
                    case 1:
                        message = getString(R.string.message_postage_activity_server_error_notification);
                        break;
                    case 2:
                        message = getString(R.string.message_postage_activity_secure_connection_error_notification);
                        break;
                    case 3:
                        message = getString(R.string.message_postage_activity_network_error_notification);
                        break;
                    case 4:
                        message = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
                        break;
                    default:
                        message = getString(R.string.message_postage_activity_general_error_notification);
                }
                dialog = createMessageDialog(message);
                break;
        }
        return dialog;
    }

    private AlertDialog createMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancellable; only the neutral button, through DismissDialogListener, closes it.
        builder.setCancelable(false)
               .setMessage(message)
               .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissDialogListener(this));
        return builder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker leaves the current attachment unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: // camera --- just store the location of the new attachment picture
                    // The camera wrote straight into cameraPictureFile, so no lookup of the result
                    // is needed.
                    attachmentFile = cameraPictureFile;
                    break;
                case 1: { // gallery --- must find the attachment picture initially
                    // Resolves the picked content Uri to a filesystem path through the media DATA
                    // column.
                    Cursor cursor = managedQuery(data.getData(), new String[] {MediaStore.Images.Media.DATA}, null, null, null);
                    // an item that the gallery query cannot resolve attaches nothing
                    if (cursor == null || !cursor.moveToFirst()) {
                        return;
                    }
                    String filename = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    attachmentFile = new File(filename);
                    break;
                    }
            }
            // the picture has come as a new session's attachment, we now need to indicate this fact
            attachmentIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // remove the camera picture
        cameraPictureFile.delete();

        super.onDestroy();
    }

}
