/*
 * Receives the service's remote events and relays them to the client's PlaybackListener when one
 * is set; seek-complete and released events have no listener counterpart and are dropped.
 */
package com.cyvotia.app572368.media.audio;

import com.cyvotia.remote.AudioServiceCallbackStub;

final class ClientCallback extends AudioServiceCallbackStub {
	final AudioPlayerClient client;
	
	ClientCallback(AudioPlayerClient client) {
		this.client = client;
	}

	@Override
	public final void onStarted() {
		// The listener is read from the client on each event, so one set by a later open()
		// receives it.
		if (client.listener != null) {
			client.listener.onStarted();
		}
	}
	
	@Override
	public final void onSeekComplete() {
		// PlaybackListener has no seek-complete event.
	}
	
	@Override
	public final void onResumed() {
		if (client.listener != null) {
			client.listener.onResumed();
		}
	}
	
	@Override
	public final void onReleased() {
		// PlaybackListener has no released event.
	}
	
	@Override
	public final void onProgress(float percentageComplete) {
		if (client.listener != null) {
			client.listener.onProgress(percentageComplete);
		}
	}
	
	@Override
	public final void onPrepared() {
		if (client.listener != null) {
			client.listener.onPrepared();
		}
	}
	
	@Override
	public final void onPaused() {
		if (client.listener != null) {
			client.listener.onPaused();
		}
	}
	
	@Override
	public final void onError(String error) {
		if (client.listener != null) {
			client.listener.onError(error);
		}
	}

	@Override
	public final void onCompleted() {
		if (client.listener != null) {
			client.listener.onCompleted();
		}
	}
	
	@Override
	public final void onBuffering(float percent)
	{
		// peakBuffer only grows, so 0.3 after 0.6 leaves it at 0.6 while the listener still gets
		// 0.3.
		if (percent > client.peakBuffer) {
			client.peakBuffer=percent;
		}
		if (client.listener != null) {
			client.listener.onBuffering(percent);
		}

	}
	
}
