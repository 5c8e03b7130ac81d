/*
 * Handles an audio link from the web view by showing the audio bar, then loading the entry's audio
 * unless that same audio is already playing. A load shows the spinner, hides play and pause, and
 * resets both seek bar progresses.
 */
package com.cyvotia.app572368.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.web.UrlHandler;

final class WebViewAudioPlaybackCallback implements UrlHandler {
	final WebViewActivity activity;

	WebViewAudioPlaybackCallback (WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handle (String url) {
		activity.showAudioBar();

		final boolean playing = activity.audioPlayer.isPlaying();

		final String currentUrl = activity.audioPlayer.getCurrentUrl();
		// A null current URL counts as different, so a player with nothing loaded always leads to
		// a load.
		final boolean diffUrl = currentUrl == null ||
				!activity.entry.getPlayableAudioUrl().equals(currentUrl);

		// Same URL playing means nothing happens, and same URL stopped reloads. Different URL
		// playing stops and then loads, and different URL stopped just loads.
		if (diffUrl && playing) {
			activity.audioPlayer.stopPlayback();
		}

		if (!playing || diffUrl) {
			final View player = activity.findViewById(R.id.audio_player);
			final ImageView play = (ImageView)player.findViewById(R.id.audiobar_play);
			final ImageView pause = (ImageView)player.findViewById(R.id.audiobar_pause);
			final ProgressBar spinner = (ProgressBar)player.findViewById(R.id.audiobar_spinner);

			spinner.setVisibility(View.VISIBLE);
			play.setVisibility(View.GONE);
			pause.setVisibility(View.GONE);

			activity.audioSeekBar.setProgress(0);
			activity.audioSeekBar.setSecondaryProgress(0);

			activity.audioPlayer.load();
		}
	}
}
