package com.cyvotia.app572368.activity;

import android.view.View;

final class ShowPlayUiOnCompletion implements Runnable {
    final AudioListener holder;

    ShowPlayUiOnCompletion(final AudioListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.playButton.setVisibility(View.VISIBLE);
        holder.pauseButton.setVisibility(View.GONE);
    }
}
