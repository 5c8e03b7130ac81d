/*
 * Progress thread for the audio service: each changed position goes to the service's registered
 * callback, and a failed callback is reported through the service to the client.
 */
package com.cyvotia.app572368.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app572368.media.MediaProgressThread;

final class ServiceProgressThread extends MediaProgressThread {
	final AudioServiceBinder binder;
	
	ServiceProgressThread(AudioServiceBinder binder, MediaPlayer mp) {
		super(mp);
		this.binder = binder;
	}

	@Override
	public final void onProgress(float percentageComplete) {
		if (binder.service.callback != null) {
			try {
				binder.service.callback.onProgress(percentageComplete);
			} catch (Exception e) {
				binder.service.reportError(e);
			}
		}
	}
	
}
