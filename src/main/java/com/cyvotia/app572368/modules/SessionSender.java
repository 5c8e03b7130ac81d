package com.cyvotia.app572368.modules;

import android.content.Context;

import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.session.Session;

/**
 * Background thread that drains the owner's session queue, then sleeps until wakeUp or halt.
 */
final class SessionSender extends Thread {
	private Context context;
    // Running from construction, so a halt() before run() starts is not undone.
    private boolean running = true;
    final SessionModule owner;
    
    public SessionSender(SessionModule owner, Context context) {
    	super("Session Sender");
    	this.owner = owner;
    	this.context = context;
    }

    @Override
    public final void run() {
        while(running) {
            // A dequeued session leaves the queue even when sending fails. Its local record is
            // deleted only after the recorder reports it recorded.
            while(!owner.sessionStore.isEmpty() && running) {
                Session session = owner.sessionStore.dequeue();
                if(owner.sessionRecorder != null && session.isReady()) {
                    try {
                    	LoggerModule.getLogger().info("Recording session of type [" + session.getType() + "] " + session.getStartTime());
                        if(owner.sessionRecorder.record(session)) {
                        	if(session.delete(context))
        			    		LoggerModule.getLogger().info("Destroyed local session record " + session.getStartTime());
                        }
                    } catch (Exception e) {
                        ErrorReporter.logWarning("Failed to record session", e);
                    }
                } else
                	LoggerModule.getLogger().warn("No transport for session recording");
            }

            // running is checked again under the lock so a halt that came before this block ends
            // the loop instead of waiting.
            synchronized(this) {
                if(!running)
                    break;

                try {
                    // An interrupt just restarts the loop; only halt stops it. A session queued
                    // since the drain above is sent without waiting, as its wakeUp may have come
                    // before this wait.
                    if(owner.sessionStore.isEmpty())
                        this.wait();
                } catch (InterruptedException e) {
                    // Nothing to do
                }
            }
        }
    }

    public synchronized void halt() {
        this.running = false;
        this.notifyAll();
    }

    public synchronized void wakeUp() {
        this.notifyAll();
    }
}
