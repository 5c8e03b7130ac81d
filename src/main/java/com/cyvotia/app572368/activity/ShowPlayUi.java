/*
 * Swaps the pause button for the play button when audio pauses or completes; the spinner's
 * visibility is left as it is.
 */
package com.cyvotia.app572368.activity;

import android.view.View;

final class ShowPlayUi implements Runnable {

    final AudioListener holder;

    ShowPlayUi(final AudioListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.playButton.setVisibility(View.VISIBLE);
        holder.pauseButton.setVisibility(View.GONE);
    }
}
