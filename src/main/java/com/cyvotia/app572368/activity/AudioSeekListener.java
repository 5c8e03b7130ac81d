/*
 * Drives audio seeking from the audio bar's seek bar. Touching it sets the activity's seeking flag
 * so progress updates stop moving the thumb. Releasing it converts the thumb position to a
 * playback position and clears the flag. Both steps act only while audioPlaying is set.
 */
package com.cyvotia.app572368.activity;

import android.widget.SeekBar;

import com.cyvotia.app572368.modules.LoggerModule;

final class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {

    final WebViewActivity activity;

    AudioSeekListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        // when the user stops touching the seek bar, put
        // the value of the seek bar in as the seek bar
        // position for the released audio. seek to that
        // position
        if (activity.audioPlaying) {
            LoggerModule.getLogger().debug("Seek bar is at " + seekBar.getProgress());
            final int progress = seekBar.getProgress();
            float percent = (float) progress / (float) seekBar.getMax();
            // Clamps the target to what has buffered: at progress 800 of 1000 (80%) with 55%
            // buffered, the seek goes to 0.55 of the duration.
            percent = ((int) (percent * 100f) > activity.audioPlayer.getBufferPercent() ? (float) activity.audioPlayer.getBufferPercent() / 100f
                    : percent);
            final int pos = (int) (percent * activity.audioPlayer.getDuration());
            LoggerModule.getLogger().debug("MediaPlayer seeking to " + pos);
            activity.audioPlayer.seekTo(pos);
            activity.seeking = false;
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
        if (activity.audioPlaying) {
            activity.seeking = true;
        }
    }
}
