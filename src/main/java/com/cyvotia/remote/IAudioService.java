/*
 * The calls a client makes on the service that AudioServiceStub's asInterface returns. Each call
 * is declared to throw RemoteException, as Binder interfaces require, even though the service
 * shares the process.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * What a client asks of the audio service: the source to play, the player's controls and state,
 * and the one callback that receives the player's events.
 */
public interface IAudioService extends IInterface {
	void setSource(String feedUrl, String mediaUrl, String title, String entryUrl) throws RemoteException;
	String getCurrentUrl() throws RemoteException;
	void load() throws RemoteException;
	void play() throws RemoteException;
	void resume() throws RemoteException;
	void pause() throws RemoteException;
	void release() throws RemoteException;
	void seekTo(int ms) throws RemoteException;
	boolean isPlaying() throws RemoteException;
	int getDuration() throws RemoteException;
	float getBufferPercent() throws RemoteException;
	void startTracking() throws RemoteException;
	void stopTracking() throws RemoteException;
	void registerCallback(IAudioServiceCallback callback) throws RemoteException;
	/**
	 * Takes no argument, since at most one callback is held at a time.
	 */
	void unregisterCallback() throws RemoteException;
}
