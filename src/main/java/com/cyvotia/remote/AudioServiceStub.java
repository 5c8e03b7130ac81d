/*
 * A Binder base for the audio service that attaches itself under a fixed descriptor, so
 * asInterface can recover the interface from the binder a client receives.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * The audio service's binder. The service runs in the app's own process, so the binder a client
 * receives on connect is this object and asInterface hands it back as the interface.
 */
public abstract class AudioServiceStub extends Binder implements IAudioService {
	private static final String DESCRIPTOR = "com.cyvotia.remote.IAudioService";

	public AudioServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static IAudioService asInterface(IBinder binder) {
		// queryLocalInterface gives null for a binder with nothing attached under this descriptor,
		// so asInterface then returns null rather than throwing.
		return (IAudioService) binder.queryLocalInterface(DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
