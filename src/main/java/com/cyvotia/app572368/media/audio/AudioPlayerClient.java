/*
 * Client side of the audio service: open() starts and binds AudioService, and once the connection
 * delivers the remote interface, playback commands are forwarded to it. Queries return 0, false or
 * the locally held URL while no interface is present, and remote failures go to ErrorReporter
 * instead of being thrown. Events come back through the callback stub and reach the
 * PlaybackListener given to open(). load() and play() need the connection, which the listener
 * learns of through onConnected, and shutdown() comes last.
 */
package com.cyvotia.app572368.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.remote.AudioServiceCallbackStub;
import com.cyvotia.remote.IAudioService;

public final class AudioPlayerClient {
	private Intent serviceIntent = null;
	/**
	 * Package-private so ClientConnection can set it on connect and clear it on disconnect; null
	 * means not connected.
	 */
	IAudioService audioService = null;
	private boolean bound = false;
	PlaybackListener listener = null;
	private Context cx;
	private String mediaUrl;
	private String currentUrl;
	private String feedUrl;
	private String entryUrl;
	private String title;
	/**
	 * Highest buffering fraction seen so far, raised by ClientCallback.onBuffering.
	 */
	float peakBuffer=0f;
	
	private boolean started = false;
	
	final AudioServiceCallbackStub callback = new ClientCallback(this);

	private ServiceConnection conn = new ClientConnection(this);
	
	public final String getCurrentUrl() {
		if (audioService != null) {
			try {
				return audioService.getCurrentUrl();
			} catch (RemoteException re) {
				ErrorReporter.report(re);
			}
		}
		
		return currentUrl;
	}
	
	public final void open(Context cx,String feedUrl,String title,String entryUrl,String mediaUrl,PlaybackListener listener) {
		this.cx = cx;
		this.listener = listener;
		this.mediaUrl = mediaUrl;
		this.feedUrl = feedUrl;
		this.title = title;
		this.currentUrl = mediaUrl;
		
		this.entryUrl = entryUrl;
		serviceIntent = new Intent(cx, AudioService.class);
		// Starting the service as well as binding keeps it alive after unbind, which shutdown()
		// relies on to let playback continue.
		cx.startService(serviceIntent);
		this.cx = cx;

		// started is set only after a successful bind. release() depends on it.
		if (!bind()) {
			if(listener != null) {
				listener.onError("Failed to bind to audio service");
			}
		} else {
			started = true;
		}

	}
	
	public final float getBufferPercent() {
		try {
			if (audioService != null) {
				return audioService.getBufferPercent();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return 0;
	}

	public final int getDuration() {
		try {
			if (audioService != null) {
				return audioService.getDuration();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return 0;
	}
	
	public final boolean isPlaying(){
		try {
			if (audioService != null) {
				return audioService.isPlaying();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return false;
	}
	
	public final void startTracking(){
		try {
        	if (audioService != null) {
        		audioService.startTracking();
        	}
        } catch (Exception e) {
			ErrorReporter.report(e);
        }
	}
	
	public final void stopTracking(){
		try {
        	if (audioService != null) {
        		audioService.stopTracking();
        	}
        } catch (Exception e) {
			ErrorReporter.report(e);
        }
	}
	
	
	public final void load(){
		try {
        	// With no connection this call throws; the exception is caught, reported and passed to
        	// the listener as an error.
        	audioService.load();
        } catch (Exception e) {
			ErrorReporter.report(e);
			if(listener != null) {
				listener.onError(e.getMessage());
			}
        }
	}
	
	public final void play(){
		try {
        	audioService.play();
        } catch (Exception e) {
			ErrorReporter.report(e);
        }
	}
	
	public final void release(){
		if (started) {
			try {
	        	audioService.release();
	        } catch (Exception e) {
				ErrorReporter.report(e);
	        }
			started = false;
		}
	}
	
	public final void shutdown(){
		// While audio plays, the service is left running and only the binding is dropped, so
		// playback outlives this client.
		if (!isPlaying()) {
			release();
			cx.stopService(serviceIntent);
		}
		unbind();
	}
	
	
	public final void stopPlayback(){
		try {
        	audioService.pause();
        } catch (Exception e) {
			ErrorReporter.report(e);
        }
	}
	
	public final void seekTo(int ms) {
		try {
        	audioService.seekTo(ms);
        } catch (Exception e) {
			ErrorReporter.report(e);
        }
	}
	
	final void sendSource() {
		try {
			audioService.setSource(feedUrl, mediaUrl, title, entryUrl);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}		
	}
	
	public final boolean bind() {
		bound = cx.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
		return bound;
	}

	public final void unbind() {
		if (bound) {
			// Unregistering the callback first stops the service from calling back into this
			// client after the binding is gone.
			if (audioService != null) {
				try {
					audioService.unregisterCallback();
				} catch (Exception e) {
					ErrorReporter.report(e);
				}
			}
			cx.unbindService(conn);
			bound = false;
		}
	}
	
}
