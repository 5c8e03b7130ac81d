/*
 * Runs on the UI thread after a playback error; it hides the audio bar's spinner and shows a
 * dialog with the audio error message.
 */
package com.cyvotia.app572368.activity;

import android.view.View;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.util.AlertUtils;

final class ShowAudioError implements Runnable {

    final AudioListener holder;

    ShowAudioError(final AudioListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.progressBar.setVisibility(View.GONE);
        AlertUtils.showErrorDialog(holder.activity, holder.activity.getText(R.string.audio_error_message));
    }
}
