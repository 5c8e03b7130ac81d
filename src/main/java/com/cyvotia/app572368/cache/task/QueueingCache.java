/*
 * A CacheBase that answers load requests either at once from the entry's stored result or by
 * queueing a background load on a TaskQueue. Attempts are counted per entry and capped by
 * maxAttempts unless the entry already passes the loaded mask test. init must run before load,
 * because the queue is created there.
 */
package com.cyvotia.app572368.cache.task;

import android.content.Context;

import com.cyvotia.app572368.cache.CacheBase;
import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.modules.LoggerModule;

public class QueueingCache extends CacheBase {

    private TaskQueue queue;
    private int maxAttempts = 5;

    public QueueingCache(Context context, int initialCapacity, int maxEntries) {
        super(context, initialCapacity, maxEntries);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        this.queue = new TaskQueue();
        this.queue.start();
    }

    public final void cancelCurrentLoad() {
        if (this.queue != null) {
            this.queue.cancelCurrent();
        }
    }

    public final void load(Comparable id, ResultCallback listener) {
        boolean load = false;
        Loadable item = (Loadable) super.get(id);
        if (item != null) {
            int result = item.getResult();
            if (isCacheDisabled()) {
                load = true;
            } else {
                // The entry counts as loaded when its bits under 0x11000000 equal 16777216; loaded
                // entries skip the attempt cap.
                boolean loaded = (item.getResult() & 0x11000000) == 16777216;
                if (!loaded) {
                    // The count rises before each enqueue. With a cap of 5, calls made at attempts
                    // 0 through 5 enqueue, which is six loads, and the seventh call sees 6 and
                    // only reports the stored result. A cap of 0 or less disables the limit.
                    if (maxAttempts <= 0 || (item.getAttempts() <= maxAttempts)) {
                        load = true;
                    } else {
                        LoggerModule.getLogger().info("Max attempts for [" + id + "] of [" + maxAttempts + "] exceeded");
                    }
                } else {
                    load = true;
                }
            }
            if (load) {
                // Entries whose isLoaded is true get 16777232 straight away without a queued load,
                // and their attempts are not counted.
                if (item.isLoaded()) {
                    listener.onProgress(item, 16777232);
                    listener.onResult(item, 16777232);
                } else {
                    item.incrementAttempts();
                    // If the worker thread has left its loop, a new one is started before
                    // enqueuing, so the request isn't stranded.
                    if (this.queue.isFinished()) {
                        LoggerModule.getLogger().warn("CacheableLoadDataTaskQueue is dead!  Restarting");
                        this.queue.start();
                    }
                    queue.enqueue(new LoadRequest(item, listener, this.context));
                }
            } else {
                listener.onProgress(item, result);
                listener.onResult(item, result);
            }
        } else {
            // An unknown id gets both callbacks with a null item and the code 268435457.
            listener.onProgress(null, 268435457);
            listener.onResult(null, 268435457);
        }
    }

    protected boolean isCacheDisabled() {
        return false;
    }

    public final void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }
}
