/*
 * Plays a video full screen in landscape and fades out its controls after a period without
 * touches. onCreate wires the VideoView to listener objects for preparation, completion, errors,
 * touches, the play and back buttons and the seek bar, then sets the URI from the intent's "url"
 * extra. A cancelable loading dialog is shared by the prepared and error listeners. A daemon Timer
 * drives auto-hide: scheduleHide replaces any pending VideoHideControlsTask, and controlsVisible
 * keeps showControls and hideControls from replaying animations.
 */
package com.cyvotia.app572368.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.media.audio.AudioPlayerClient;
import com.cyvotia.app572368.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

/**
 * Activity for playing video.
 * Auto hide/show control bars.
 *
 */
public class VideoViewActivityNew extends BaseActivity {

    VideoView videoView;
    /**
     * Not created in this class; onDestroy halts it only when it is non-null.
     */
    VideoProgressThread progressTracker;
    /**
     * Opened with null page, title and URL arguments and a VideoPlaybackListener; unbound in
     * onDestroy.
     */
    AudioPlayerClient audioController;

    final NumberFormat percentFormat = new DecimalFormat("#0");

    /**
     * Starts true, so the first showControls does nothing and the first hideControls fades the
     * controls out.
     */
    boolean controlsVisible = true;

    /**
     * Daemon timer, so a pending hide task does not keep the process alive; once cancelled in
     * onDestroy it accepts no further tasks.
     */
    private final Timer hideTimer = new Timer(true);
    /**
     * Milliseconds, as Timer.schedule expects.
     */
    private final int hideDelay = 5000; // 5 seconds
    private VideoHideControlsTask hideTask;

    boolean ready = false;
    float bufferPercent = 0f;

    ImageButton playButton = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.videoview);

        audioController = new AudioPlayerClient();
        audioController.open(this,  null,  null,  null,  null, new VideoPlaybackListener(this));

        bufferPercent = ManagerRegistry.getInstance().getConfigManager().getConfigStore().getFloat("video.buffer.percent");

        // Force landscape for video playing
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // full screen with a translucent window format
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        SeekBar progressBar = (SeekBar)findViewById(R.id.video_progress);
        playButton = (ImageButton)findViewById(R.id.btn_video_play);
        Button backButton = (Button)findViewById(R.id.btn_video_back);

        // getExtras() returns null when the intent has no extras, so callers must supply the url
        // extra.
        String path = getIntent().getExtras().getString("url");
        Uri uri = Uri.parse(path);

        // Indeterminate and cancelable; the same dialog instance is handed to the error and
        // prepared listeners, and cancelling it goes to VideoCancelListener.
        final ProgressDialog dlg = ProgressDialog.show(this, "", "Loading...", true, true);
        dlg.setOnCancelListener(new VideoCancelListener(this));

        videoView = (VideoView)findViewById(R.id.video_surface);
        videoView.setKeepScreenOn(true);
        videoView.setOnErrorListener(new VideoErrorListener(this, dlg));

        playButton.setOnClickListener(new VideoPlayPauseClickListener(this));
        backButton.setOnClickListener(new VideoBackClickListener(this));

        // register media player listeners
        videoView.setOnPreparedListener(new VideoPreparedListener(this, progressBar, dlg));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));

        videoView.setOnTouchListener(new VideoTouchListener(this));

        // Set after all VideoView listeners so the prepared, error and completion handlers are in
        // place before loading starts.
        videoView.setVideoURI(uri);

        // set seekbar event listener
        progressBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
    }

    @Override
    protected void onDestroy() {
        if (progressTracker != null) {
            progressTracker.halt();
        }
        // Cancels the hide timer so no scheduled VideoHideControlsTask runs after destruction.
        hideTimer.cancel();

        if (videoView != null) {
            videoView.stopPlayback();
        }

        if(audioController != null) {
            audioController.unbind();
        }

        ready = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            videoView.pause();
            // Shows the play icon to match the now paused video.
            playButton.setImageResource(R.drawable.play_icon);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Each resume shows the controls and restarts the hide countdown.
        showControls();
        scheduleHide();
        super.onResume();
    }

    /** Cancel any scheduled hide task. */
    final void cancelHideTask() {
        if (hideTask != null) {
            hideTask.cancel();
        }
    }

    /** Schedule a hide event at some point in the future. */
    final void scheduleHide() {
        // Cancelling first keeps at most one pending hide task, so every call pushes the hide back
        // to a full 5 seconds from now.
        cancelHideTask();
        hideTask = new VideoHideControlsTask(this);
        hideTimer.schedule(hideTask, hideDelay);
    }

    /** Show the in-video controls. */
    final void showControls() {
        if (!controlsVisible) {
            View controls = findViewById(R.id.video_controls);
            View navigation = findViewById(R.id.video_navigation);
            fadeIn(controls);
            fadeIn(navigation);
            controlsVisible = true;
        }
    }

    /** Hide the in-video controls. */
    final void hideControls() {
        if (controlsVisible) {
            View controls = findViewById(R.id.video_controls);
            View navigation = findViewById(R.id.video_navigation);
            fadeOut(controls);
            fadeOut(navigation);
            controlsVisible = false;
        }
    }

    /** Fade a view in. */
    private final void fadeIn(View view) {
        // Raises the view above its siblings so it fades in on top of them.
        view.getParent().bringChildToFront(view);

        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        animation.reset();
        animation.setAnimationListener(new VideoFadeInListener(this, view));
        // Keeps the final alpha once the animation ends; VideoFadeInListener receives the
        // animation events for this view.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /** Fade a view out. */
    final void fadeOut(View view) {
        // Same pattern as fadeIn without bringChildToFront; VideoFadeOutListener receives the
        // events for the view being faded out.
        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        animation.reset();
        animation.setAnimationListener(new VideoFadeOutListener(this, view));
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
