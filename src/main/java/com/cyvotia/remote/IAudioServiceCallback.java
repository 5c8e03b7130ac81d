/*
 * The event interface that subclasses of AudioServiceCallbackStub implement; each call reports one
 * player transition, a progress or buffering value, or an error text.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Player events the audio service sends to its client. Progress and buffering are fractions from
 * 0 to 1.
 */
public interface IAudioServiceCallback extends IInterface {
	void onPrepared() throws RemoteException;
	void onStarted() throws RemoteException;
	void onPaused() throws RemoteException;
	void onResumed() throws RemoteException;
	void onReleased() throws RemoteException;
	void onCompleted() throws RemoteException;
	void onSeekComplete() throws RemoteException;
	/**
	 * On the scale the interface comment gives, 0.5 means half the track has played.
	 */
	void onProgress(float percentageComplete) throws RemoteException;
	void onBuffering(float percent) throws RemoteException;
	void onError(String error) throws RemoteException;
}
