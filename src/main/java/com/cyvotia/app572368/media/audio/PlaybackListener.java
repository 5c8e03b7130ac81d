/*
 * Events a client receives about audio playback; progress and buffering arrive as fractions, such
 * as 0.25 for a quarter.
 */
package com.cyvotia.app572368.media.audio;

public interface PlaybackListener {

    void onStarted();
    void onProgress(float percent);
    void onError(String error);
    void onPaused();
    void onBuffering(float percent);
    void onConnected();
    void onPrepared();
    void onResumed();
    void onCompleted();
}
