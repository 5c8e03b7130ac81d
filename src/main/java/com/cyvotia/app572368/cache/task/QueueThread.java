/*
 * Worker loop for TaskQueue that drains the pending queue one request at a time, then sleeps until
 * woken. Each LoadTask is started and then awaited with get(), so requests finish in queue order
 * and never overlap. It waits on its own monitor, which TaskQueue notifies when enqueuing or
 * stopping. Its state lives in the queue's running, finished and currentTask fields. finished
 * becomes true only after running turns false.
 */
package com.cyvotia.app572368.cache.task;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import com.cyvotia.app572368.error.ErrorReporter;

final class QueueThread extends Thread {
    final TaskQueue queue;

    public QueueThread(TaskQueue taskQueue) {
        super("CacheableLoadDataTaskQueue");
        this.queue = taskQueue;
    }

    @Override
    public final void run() {
        this.queue.running = true;
        this.queue.finished = false;
        while (this.queue.running) {
            while (!this.queue.pending.isEmpty()) {
                LoadRequest request = (LoadRequest) this.queue.pending.poll();
                this.queue.currentTask = new LoadTask();
                // currentTask is published before get() so that TaskQueue.cancelCurrent can cancel
                // the task this thread is blocked on.
                this.queue.currentTask.execute(request);
                try {
                    this.queue.currentTask.get();
                } catch (InterruptedException e) {
                } catch (CancellationException ignored) {
                } catch (ExecutionException e) {
                    ErrorReporter.report(e);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
            if (this.queue.running) {
                synchronized (this) {
                    // running is checked again under the lock, so a stop issued by TaskQueue.start
                    // before this point keeps the thread from sleeping.
                    if (this.queue.running) {
                        try {
                            wait();
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            }
        }
        this.queue.finished = true;
    }
}
