/*
 * Holds sessions waiting to be sent in first-in, first-out order, and can refill itself from the
 * session files in the app's files directory that pass SessionFileFilter.
 */
package com.cyvotia.app572368.session;

import android.content.Context;

import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.modules.LoggerModule;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {
    private Queue sessions = new ConcurrentLinkedQueue();

    public final synchronized void enqueue(Session s) {
        sessions.add(s);
    }

    public final synchronized Session dequeue() {
        return (Session) sessions.poll();
    }

    public final synchronized void restore(Context context) {
        // listFiles returns null when the directory cannot be read, hence the check below.
        final File[] persisted = context.getFilesDir().listFiles(new SessionFileFilter());

        if (persisted != null) {
            for (File f : persisted) {
                try {
                    final Session s = new Session(f.getName());
                    LoggerModule.getLogger().info("Restoring session from file ["+f.getName()+"]");
                    s.load(context);
                    sessions.add(s);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
        }
    }

    public final boolean isEmpty() {
        return sessions.isEmpty();
    }

}
