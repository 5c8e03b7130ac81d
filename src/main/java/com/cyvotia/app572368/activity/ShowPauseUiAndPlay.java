/*
 * Swaps the progress bar and play button out for the pause button, then starts the audio player of
 * the holder's activity, with every step reached through the holder's fields.
 */
package com.cyvotia.app572368.activity;

import android.view.View;

final class ShowPauseUiAndPlay implements Runnable {
    final AudioListener holder;

    ShowPauseUiAndPlay(final AudioListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.progressBar.setVisibility(View.GONE);
        holder.playButton.setVisibility(View.GONE);
        holder.pauseButton.setVisibility(View.VISIBLE);
        holder.activity.audioPlayer.play();
    }
}
