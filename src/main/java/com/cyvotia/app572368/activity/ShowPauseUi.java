/*
 * Shows the state for playing audio: spinner and play button hidden, pause button visible.
 */
package com.cyvotia.app572368.activity;

import android.view.View;

final class ShowPauseUi implements Runnable {
    final AudioListener holder;

    ShowPauseUi(final AudioListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.progressBar.setVisibility(View.GONE);
        holder.playButton.setVisibility(View.GONE);
        holder.pauseButton.setVisibility(View.VISIBLE);
    }
}
