/*
 * Starts the picker the user chose in the attachment source dialog: the gallery with request code
 * 1, or else the camera with request code 0. MessagePostageActivity.onActivityResult receives both
 * codes and sets the attachment from the result.
 */
package com.cyvotia.app572368.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentSourceListener implements DialogInterface.OnClickListener {

    final MessagePostageActivity activity;
    final String galleryLabel;
    final CharSequence[] options;

    AttachmentSourceListener(MessagePostageActivity activity, CharSequence[] options, String galleryLabel) {
        this.activity = activity;
        this.options = options;
        this.galleryLabel = galleryLabel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The match is by label text, not by index, so any item other than the gallery label goes
        // to the camera branch.
        if (options[which].equals(galleryLabel)) {
            // open the gallery picker application for the User to choose a picture
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(pick, 1);
        } else {
            // open the camera activity for the User to produce a picture
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes into cameraPictureFile, which onActivityResult later takes as the
            // attachment.
            capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraPictureFile));
            activity.startActivityForResult(capture, 0);
        }
    }

}
