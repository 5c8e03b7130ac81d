/*
 * Closes the video activity when its dialog is cancelled, for example by the back key.
 */
package com.cyvotia.app572368.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {
	final VideoViewActivityNew activity;

	VideoCancelListener (VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dlg) {
		activity.finish();
	}
}
