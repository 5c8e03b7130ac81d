/*
 * A local Binder base for client callbacks whose asBinder returns the object itself, so the
 * service holds the client's own instance.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * The client's callback binder, handed to the audio service in the same process.
 */
public abstract class AudioServiceCallbackStub extends Binder implements IAudioServiceCallback {
	@Override
	public IBinder asBinder() {
		return this;
	}
}
