/*
 * On a media player error, closes the buffering dialog and shows the video error message.
 * Returning true marks the error handled, so the player does not go on to call its completion
 * listener.
 */
package com.cyvotia.app572368.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.util.AlertUtils;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoViewActivityNew activity;
	final ProgressDialog dialog;

	VideoErrorListener (VideoViewActivityNew activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final boolean onError (MediaPlayer mp, int what, int extra) {
		dialog.dismiss();
		AlertUtils.showErrorDialog(activity, activity.getText(R.string.video_error_message));
		return true;
	}
}
