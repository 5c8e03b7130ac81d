/*
 * Owns the worker thread and the pending queue of LoadRequests that QueueThread drains. enqueue
 * adds a request and wakes the thread under the thread's monitor. start replaces any running
 * thread: it stops the old one, drops its pending requests and cancels its current task. start
 * must be called before enqueue, because thread stays null until then.
 */
package com.cyvotia.app572368.cache.task;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskQueue {

    boolean running = false;
    boolean finished = false;

    LoadTask currentTask;

    ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();
    private QueueThread thread;

    public final boolean enqueue(LoadRequest request) {
        boolean result;
        synchronized (this.thread) {
            result = pending.add(request);
            this.thread.notifyAll();
        }
        return result;
    }

    public final void start() {
        // Stopping the old thread clears running and its pending requests; the new thread sets
        // running true again when it begins.
        if (running) {
            synchronized (this.thread) {
                running = false;
                pending.clear();
                cancelCurrent();
                this.thread.notifyAll();
            }
        }
        thread = new QueueThread(this);
        // As a daemon, the worker does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void cancelCurrent() {
        if (currentTask != null) {
            currentTask.cancel(true);
        }
    }
}
