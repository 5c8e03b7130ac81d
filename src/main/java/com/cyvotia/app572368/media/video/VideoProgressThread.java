/*
 * Polls a VideoView on a daemon thread about every 500 ms and reports changed positions as a
 * fraction through onProgress and changed buffer percentages through onBufferUpdate. pause() makes
 * the loop wait until unpause() or halt() wakes it, and halt() ends the loop.
 */
package com.cyvotia.app572368.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread {
	private VideoView vv;
	private int duration;
	// Running from construction, so a halt() before run() starts is not undone.
	private boolean running = true;
	
	private long pollInterval = 500;
	private int lastPosition = -1;
	private int lastBuffer = -1;
	private boolean paused = false;
	
	public VideoProgressThread(VideoView vv) {
		this.vv = vv;
		duration = vv.getDuration();
		
		setDaemon(true);
	}
	
	public void run() {
		while(running) {
			if (vv.isPlaying()) {
				int currentPosition = vv.getCurrentPosition();
				if (lastPosition != currentPosition) {
					onProgress(((float)currentPosition / (float)duration));
					lastPosition = currentPosition;
				}
			}
			
			// Buffering is checked even while not playing, so buffering before playback still
			// reaches onBufferUpdate.
			int percentBuffer = vv.getBufferPercentage();
			if (lastBuffer != percentBuffer) {
				onBufferUpdate(percentBuffer);
				lastBuffer = percentBuffer;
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
	
	public abstract void onBufferUpdate(float percentageBuffered);
	
	public final synchronized void halt() {
		running = false;
		notifyAll();
	}
	
	public final synchronized void unpause() {
		paused = false;
		notifyAll();
	}
	
	public final void pause() {
		// Takes effect at the next wait, which then blocks until unpause() or halt() notifies.
		paused = true;
	}
	
}
