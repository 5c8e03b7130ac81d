/*
 * Runs when the player connects; only if it reports playing does it slide in the audio bar and
 * show the pause state, otherwise nothing changes.
 */
package com.cyvotia.app572368.activity;

import android.view.View;

final class ShowPlayingUi implements Runnable {

    final AudioListener holder;

    ShowPlayingUi(final AudioListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (holder.activity.audioPlayer.isPlaying()) {
            // slide the bar down if it isn't already showing
            holder.activity.showAudioBar();
            holder.playButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.pauseButton.setVisibility(View.VISIBLE);
        }
    }
}
