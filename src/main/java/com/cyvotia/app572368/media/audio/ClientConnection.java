/*
 * Binding callback for AudioPlayerClient: on connect it stores the remote interface, registers the
 * client callback, sends the stored source and then tells the listener onConnected.
 */
package com.cyvotia.app572368.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.remote.AudioServiceStub;

final class ClientConnection implements ServiceConnection {
	final AudioPlayerClient client;
	
	ClientConnection(AudioPlayerClient client) {
		this.client = client;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		try {
			client.audioService = AudioServiceStub.asInterface(service);
			client.audioService.registerCallback(client.callback);
			
			// The source is sent before onConnected, so a load() from the listener finds the URL
			// set.
			client.sendSource();
			
			if (client.listener != null) {
				client.listener.onConnected();
			}
			
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// unexpectedly disconnected
		client.audioService = null;
	}
	
}
