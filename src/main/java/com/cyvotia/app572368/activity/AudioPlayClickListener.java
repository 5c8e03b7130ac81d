/*
 * Play-button handler that resumes the audio player, but only once the audio bar is marked as
 * showing through audioPlaying.
 */
package com.cyvotia.app572368.activity;

import android.view.View;

final class AudioPlayClickListener implements View.OnClickListener {

    final WebViewActivity activity;

    AudioPlayClickListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.audioPlaying) {
            activity.audioPlayer.play();
        }
    }
}
