/*
 * Remote interface of AudioService: each call from AudioPlayerClient acts on the service's shared
 * fields and player. setSource() only records the URLs and title, load() builds a new MediaPlayer
 * and prepares it asynchronously, and play() starts it, posts a notification that reopens the
 * entry and starts the progress thread. pause() and release() cancel the notification; release()
 * also drops the player and stops tracking. seekTo, isPlaying, getDuration and play recover from
 * failure by calling load() again, which discards the old player.
 */
package com.cyvotia.app572368.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.FeedLaunchActivity;
import com.cyvotia.app572368.activity.MainActivity;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.util.StringUtils;
import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.remote.IAudioServiceCallback;

final class AudioServiceBinder extends AudioServiceStub {
	final AudioService service;
	
	AudioServiceBinder(AudioService service) {
		this.service = service;
	}

	@Override
	public void setSource(String feedUrl, String mediaUrl, String title, String entryUrl)
			throws RemoteException {
		try {
			LoggerModule.getLogger().info("MediaPlayerService init for "+entryUrl);
			// A blank current URL is not kept, so previousUrl holds the last real source while a
			// new one is set.
			if (!StringUtils.isBlank(service.mediaUrl)) {
				service.previousUrl = service.mediaUrl;
			}
			service.mediaUrl = mediaUrl;
			service.feedUrl = feedUrl;
			service.entryUrl = entryUrl;
			service.title = title;
			
		} catch (Exception e) {
			service.reportError(e);
		}
	}
	
	@Override
	public String getCurrentUrl() {
		// previousUrl takes priority: after setSource(B) following playback of A this still
		// returns A, until play() copies B into previousUrl.
		if (!StringUtils.isBlank(service.previousUrl)) {
			return service.previousUrl;
		} else {
			return service.mediaUrl;
		}
	}
	
	@Override
	public void seekTo(int seek) {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.seekTo(seek);
            }
        } catch (Exception e) {
			// A failed seek rebuilds and re-prepares the player from the current URL before
			// reporting.
			load();
			service.reportError(e);
        }
	}
	
	@Override
	public void load() {
		try {
        	if (service.mediaPlayer != null) {
        		// An existing player is released first, which also sends onReleased and stops the
        		// progress thread.
        		release();
        	}
        	
        	service.bufferedPercent = 0;
    		service.mediaPlayer = new MediaPlayer();
    		service.mediaPlayer.setOnPreparedListener(service);
    		service.mediaPlayer.setOnBufferingUpdateListener(service);
    		service.mediaPlayer.setOnSeekCompleteListener(service);
    		service.mediaPlayer.setOnCompletionListener(service);
    		// The service is the Context for the URI data source; prepareAsync returns at once,
    		// and onPrepared on the service signals that play() can start.
    		service.mediaPlayer.setDataSource(service, Uri.parse(service.mediaUrl));
    		service.mediaPlayer.prepareAsync();
        	
        } catch (Exception e) {
			service.reportError(e);
        }
	}
	
	private final void startProgressThread() {
		// A new thread is made only when none is running, so repeated startTracking or play calls
		// keep one poller.
		if ((service.progressThread == null || !service.progressThread.isRunning()) && service.mediaPlayer != null) {
    		service.progressThread = new ServiceProgressThread(this, service.mediaPlayer);
    		service.progressThread.start();
    	}
	}
	
	@Override
	public float getBufferPercent() {
		return service.bufferedPercent;
	}
	
	@Override
	public boolean isPlaying() {
		boolean isPlaying = false;
		try {
			isPlaying = (service.mediaPlayer != null && service.mediaPlayer.isPlaying());
		} catch (IllegalStateException ise) {
			// A player in an illegal state is replaced through load(), and the call reports not
			// playing.
			load();
		}
		return isPlaying;
	}
	
	@Override
	public int getDuration() {
		int duration = 0;
		if (service.mediaPlayer != null) {
			try {
				duration = service.mediaPlayer.getDuration();
			} catch (IllegalStateException ise) {
				// Same recovery as isPlaying(): the duration stays 0 and the player is rebuilt.
				load();
			}
		}
		return duration;
	}
	
	@Override
	public void startTracking() {
		startProgressThread();		
	}
	
	@Override
	public void stopTracking() {
		// Nulling the field lets a later startTracking create a fresh thread, since a halted
		// thread cannot be restarted.
		if (service.progressThread != null) {
			service.progressThread.halt();
			service.progressThread = null;
		}
	}
	
	/*
	 * MediaPlayer:start
	 * and notification
	 */
	@Override
	public void play() {
		try {
        	if (service.mediaPlayer != null) {
        		service.mediaPlayer.start();
        		// The old notification is cancelled before a new one is posted under the same id.
        		service.cancelNotification();
        		CharSequence text = service.getText(R.string.audio_service_started);
        		Intent intent = null;
        		// With an entry URL the notification opens FeedLaunchActivity with the feed and
        		// entry URLs as extras; otherwise it opens MainActivity.
        		if (!StringUtils.isBlank(service.entryUrl)) {
        			intent   = new Intent(service, FeedLaunchActivity.class);
        			Bundle b = new Bundle();
                    b.putString("url", service.feedUrl);
                    b.putString("entry_url", service.entryUrl);
                    LoggerModule.getLogger().info("Audio Service setting notification for entry ["+b.toString()+"]");
                    intent.putExtras(b);
        		} else {
        			// just launch the main activity
        			intent   = new Intent(service, MainActivity.class);
        		}
        		// Activity flags go on the intent; the pending intent is replaced, so it carries this entry.
        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        		PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent,
        				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        		Notification notification = new Notification.Builder(service, AudioService.CHANNEL_ID)
        				.setSmallIcon(android.R.drawable.ic_media_play).setTicker(text).setContentTitle(service.title)
        				.setContentText(service.getText(R.string.audio_service_hint)).setContentIntent(contentIntent).build();

        		service.notificationManager.notify(service.notificationId, notification);
        		if (service.callback != null) {
        			service.callback.onStarted();	
        		}
        		
        		// Marks the URL now playing, which getCurrentUrl() then returns.
        		service.previousUrl = service.mediaUrl;
        		startProgressThread();
        		
        	}
        } catch (Exception e) {
			service.reportError(e);
			// A failure while starting rebuilds the player from the current URL after reporting.
			load();
		}
	}
	
	@Override
	public void resume() throws RemoteException {
		// Repeats play()'s notification steps but sends onResumed, leaves previousUrl and tracking
		// as they are, and lets exceptions reach the caller.
		if (service.mediaPlayer != null) {
    		service.mediaPlayer.start();
    		service.cancelNotification();
    		CharSequence text = service.getText(R.string.audio_service_started);
    		Intent intent = null;
    		if (!StringUtils.isBlank(service.entryUrl)) {
    			intent   = new Intent(service, FeedLaunchActivity.class);
    			Bundle b = new Bundle();
                b.putString("url", service.feedUrl);
                b.putString("entry_url", service.entryUrl);
                LoggerModule.getLogger().info("Audio Service setting notification for entry ["+b.toString()+"]");
                intent.putExtras(b);
    		} else {
    			// just launch the main activity
    			intent   = new Intent(service, MainActivity.class);
    		}
    		// Activity flags go on the intent; the pending intent is replaced, so it carries this entry.
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    		PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent,
    				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    		Notification notification = new Notification.Builder(service, AudioService.CHANNEL_ID)
    				.setSmallIcon(android.R.drawable.ic_media_play).setTicker(text).setContentTitle(service.title)
    				.setContentText(service.getText(R.string.audio_service_hint)).setContentIntent(contentIntent).build();

    		service.notificationManager.notify(service.notificationId, notification);
    		if (service.callback != null) {
    			service.callback.onResumed();
    		}
    	}
	}

	/*
	 * MediaPlayer:pause
	 */
	@Override
	public void pause() {
		try {
			if (service.mediaPlayer != null) {
				// The player is kept, so resume() continues from this position; the progress
				// thread is left running.
				service.mediaPlayer.pause();
				service.cancelNotification();
				if (service.callback != null) {
					service.callback.onPaused();
				}
			}
		} catch (Exception e) {
			service.reportError(e);
		}
	}
	
	/*
	 * MediaPlayer:release and cancel notification
	 */
	@Override
	public void release() {
		try {
        	if (service.mediaPlayer != null) {
        		service.mediaPlayer.release();
        		// Dropped, so later calls see no player instead of the released one.
        		service.mediaPlayer = null;
        		service.cancelNotification();
        		if (service.callback != null) {
        			service.callback.onReleased();
        		}
        		// The tracking thread holds the player just released, so it is halted and dropped
        		// too.
        		if (service.progressThread != null) {
        			service.progressThread.halt();
        			service.progressThread = null;
        		}
        	}
        	// Reset even when there is no player, so getBufferPercent() reads 0 after release.
        	service.bufferedPercent = 0;
        } catch (Exception e) {
			service.reportError(e);
        }	
	}
	
	@Override
	public void registerCallback(IAudioServiceCallback callback) {
		// Only one callback is held; a second registration replaces the first.
		service.callback = callback;
	}
	
	@Override
	public void unregisterCallback() {
		service.callback = null;	
	}
	
}
