/*
 * Polls a MediaPlayer on a daemon thread and passes progress as a fraction to the abstract
 * onProgress. Each pass reports only a changed position, then waits on this object's monitor so
 * that halt() can wake it and end the loop. An IllegalStateException from the player also ends the
 * loop; other exceptions are only reported and polling goes on.
 */
package com.cyvotia.app572368.media;

import android.media.MediaPlayer;

import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.modules.LoggerModule;

public abstract class MediaProgressThread extends Thread {
	private MediaPlayer mp;
	private int duration;
	// Running from construction, so a halt() before run() starts is not undone and a second
	// tracking start sees this thread as running.
	private boolean running = true;
	
	private long pollInterval = 500;
	/**
	 * -1 matches no real position, so the first poll while playing reports.
	 */
	private int lastPosition = -1;
	private boolean paused = false;
	
	public MediaProgressThread(MediaPlayer mp) {
		this.mp = mp;
		// Read once here, so every fraction divides by this value: position 30000 of duration
		// 120000 gives 0.25.
		duration = mp.getDuration();
		
		setDaemon(true);
	}
	
	public void run() {
		while(running) {
			try {
				if (mp.isPlaying()) {
					int currentPosition = mp.getCurrentPosition();
					if (lastPosition != currentPosition) {
						LoggerModule.getLogger().debug("MediaPlayer current position is "+currentPosition);
						onProgress(((float)currentPosition / (float)duration));
						lastPosition = currentPosition;
					}
				}
			} catch (IllegalStateException e) {
				ErrorReporter.report(e);
				running = false;
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
			
			synchronized(this) {
				try {
					if (running) {
                        if (paused) {
                            wait();
                        } else {
						    wait(pollInterval);
                        }
                    }
				} catch (InterruptedException ie) {
				}
			}
		}
	}
	
	public abstract void onProgress(float percentageComplete);
	
	public final synchronized void halt() {
		running = false;
		notifyAll();
	}
	
	public final boolean isRunning() {
		return running;
	}
	
}
