/*
 * Receives playback events from the audio player and turns each into a change on the web view
 * activity's audio bar. State changes post small Runnables (ShowPauseUi, ShowPlayUi,
 * ShowPlayingUi, ShowPauseUiAndPlay, ShowAudioError) through runOnUiThread, so every view change
 * runs on the UI thread. Progress and buffering go out as handler messages 10001 and 10002
 * instead, and WebViewActivity.onMessage applies them to the seek bar. The spinner and both
 * buttons are held here so those Runnables can reach them.
 */
package com.cyvotia.app572368.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.media.audio.PlaybackListener;

final class AudioListener implements PlaybackListener {

    final WebViewActivity activity;
    final ProgressBar progressBar;
    final ImageView playButton;
    final ImageView pauseButton;

    AudioListener(final WebViewActivity activity,
            final ProgressBar progressBar, final ImageView playButton,
            final ImageView pauseButton) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
    }

    @Override
    public final void onStarted() {
        activity.runOnUiThread(new ShowPauseUi(this));
    }

    @Override
    public final void onPaused() {
        activity.runOnUiThread(new ShowPlayUi(this));
    }

    @Override
    public final void onConnected() {
        activity.runOnUiThread(new ShowPlayingUi(this));
    }

    @Override
    public final void onProgress(final float percent) {
        // Skipped while the user drags the seek bar so updates don't move the thumb under their
        // finger; AudioSeekListener sets and clears the flag.
        if (!activity.seeking) {
            // Scales the fraction to the bar's range and rounds up: with max 1000 and percent
            // 0.4213, ceil(421.3) gives 422.
            final int value = (int) Math.ceil(activity.audioSeekBar.getMax() * percent);
            final Message msg = Message.obtain();
            msg.what = 10001;
            msg.getData().putInt("progress", value);
            activity.getHandler().sendMessage(msg);
        }
    }

    @Override
    public final void onPrepared() {
        activity.runOnUiThread(new ShowPauseUiAndPlay(this));
    }

    @Override
    public final void onResumed() {
        activity.runOnUiThread(new ShowPauseUi(this));
    }

    @Override
    public final void onError(final String message) {
        ErrorReporter.report(new Exception(message));
        activity.runOnUiThread(new ShowAudioError(this));
    }

    @Override
    public final void onBuffering(final float percent) {
        final int value = (int) Math.ceil(activity.audioSeekBar.getMax() * percent);
        final Message msg = Message.obtain();
        msg.what = 10002;
        msg.getData().putInt("progress", value);
        activity.getHandler().sendMessage(msg);
    }

    @Override
    public final void onCompleted() {
        activity.runOnUiThread(new ShowPlayUi(this));
    }
}
