/*
 * Queues usage sessions and runs a background SessionSender that drains them to an HTTP recorder.
 * initialize restores the saved queue, replaces any running sender and queues a NewDownload record
 * on the first run. onResume queues an OPEN session and wakes the sender. The sender reads
 * sessionStore and sessionRecorder directly, so both are set before it starts.
 */
package com.cyvotia.app572368.modules;

import android.content.Context;

import com.cyvotia.app572368.session.NewDownload;
import com.cyvotia.app572368.session.Session;
import com.cyvotia.app572368.session.SessionRecorder;
import com.cyvotia.app572368.session.SessionQueue;
import com.cyvotia.app572368.session.SessionType;
import com.cyvotia.app572368.session.http.HttpSessionSender;

import java.io.IOException;

public final class SessionModule extends ServiceModule {
	private SessionSender sender = null;
	SessionRecorder sessionRecorder;
	SessionQueue sessionStore;
	private long lastSessionTime = -1;

	@Override
	protected synchronized boolean initialize(Context context) throws IOException {
		sessionStore = new SessionQueue();
		sessionStore.restore(context);
		
		HttpSessionSender httpSender = new HttpSessionSender();
        httpSender.configure();
        sessionRecorder = httpSender;
        
        // Halts a sender left from an earlier initialize so the old thread stops draining the
        // queue.
        if(sender != null)
        	sender.halt();
        
        sender = new SessionSender(this, context);
        // Daemon, so the sender thread does not keep the process alive.
        sender.setDaemon(true);
        sender.start();
        
        final NewDownload download = new NewDownload();
        // Only the first run, when no saved NewDownload exists, queues one.
        if(!download.exists(context)) {
        	download.save(context);
        	sessionStore.enqueue(download);
        	sender.wakeUp();
        }
		
		return true;
	}
	
	@Override
	public void onResume(Context context) throws IOException {
		super.onResume(context);
		sessionStore.restore(context);
		long currentTime = System.currentTimeMillis();
		// Debounces resumes. lastSessionTime starts at -1, so the first resume always opens a
		// session. A resume 4000 ms later is skipped and leaves the time unchanged, so a resume
		// 10001 ms after the first one opens the next session.
		if (currentTime-lastSessionTime>10000L)
		{
			lastSessionTime = currentTime;
			Session session = new com.cyvotia.app572368.session.Session(SessionType.OPEN);
			session.start();
			session.save(context);
			sessionStore.enqueue(session);
		}
		// Wakes the sender on every resume, so sessions restored from storage are sent even when
		// no new session was queued.
		sender.wakeUp();
	}

	@Override
	protected void release(Context context) {
		if(sender != null) {
			sender.halt();
			sender = null;
		}
	}

}
