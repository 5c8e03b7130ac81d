/*
 * Android service that owns the MediaPlayer and forwards its prepared, buffering, seek-complete
 * and completion events to the single registered remote callback. AudioServiceBinder, returned
 * from onBind, drives the player through the package-private fields it shares with this class.
 * Start is sticky, and onDestroy releases the player and removes the playback notification.
 */
package com.cyvotia.app572368.media.audio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.media.MediaProgressThread;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.remote.IAudioServiceCallback;

public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {		
	MediaPlayer mediaPlayer;
	String mediaUrl;
	String feedUrl;
	String entryUrl;
	String previousUrl;
	String title;
	MediaProgressThread progressThread;
	NotificationManager notificationManager;
	/**
	 * Used as the notification id, so play() and resume() replace the same notification and
	 * cancelNotification() removes it.
	 */
	int notificationId = R.string.audio_service_started;
	static final String CHANNEL_ID = "audio";
	IAudioServiceCallback callback;

	/**
	 * Highest buffering percent reported for the current player, on a 0 to 100 scale; load() and
	 * release() reset it to 0.
	 */
	float bufferedPercent = 0;
	
	private final AudioServiceStub binder = new AudioServiceBinder(this);

	@Override 
    public int onStartCommand(Intent intent, int flags, int startId) { 
        LoggerModule.getLogger().info("MediaPlayerService onStartCommand");
        
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
    
	@Override
	public void onCreate() {
		// this should only be run once
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Since Android 8 a notification is shown only in a channel.
		notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				getText(R.string.audio_service_started), NotificationManager.IMPORTANCE_LOW));
	}

	@Override
	public void onDestroy() {
		LoggerModule.getLogger().info("MediaPlayerService onDestroy");
		if (mediaPlayer != null) {
			try {
			    mediaPlayer.release();
			} catch (Exception e) {
				reportError(e);
			}
		}
		cancelNotification();
	}

	@Override
	public IBinder onBind(Intent intent) {
		
		
		return binder;
	}
	
	/*
	 * MediaPlayer callbacks
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (callback != null) {
			try {
				callback.onPrepared();	
			} catch (RemoteException re) {
				reportError(re);
			}
			
		}
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)  {
		// Only rises are passed on, so a repeated or lower percent is dropped; 40 is sent to the
		// callback as 0.4.
		if (callback != null && bufferedPercent < percent) {
			try {
				bufferedPercent = percent;
				callback.onBuffering(percent/100f);
			} catch (RemoteException re) {
				reportError(re);
			}
		}
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (callback != null) {
			try {
				callback.onSeekComplete();
			} catch (RemoteException re) {
				reportError(re);
			}
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (callback != null) {
			try {
				callback.onCompleted();
			} catch (RemoteException re) {
				reportError(re);
			}
		}
	}
	
	/**
	 * Every failure goes to ErrorReporter and, when a callback is registered, its message is also
	 * sent to the client as onError.
	 */
	final void reportError(Exception e) {
		ErrorReporter.report(e);
		if (callback != null) {
			try {
				callback.onError(e.getMessage());
			} catch (RemoteException re) {
				ErrorReporter.report(re);
			}
		}
	}
	
	final void cancelNotification() {
		notificationManager.cancel(notificationId);
	}
	
}
