/*
 * Bundles the loadable, callback and context for one queued load; LoadTask reads all three.
 * Nothing sets them after construction, and the no-argument constructor leaves all three null.
 */
package com.cyvotia.app572368.cache.task;

import android.content.Context;

import com.cyvotia.app572368.callback.ResultCallback;

public final class LoadRequest {

    private ResultCallback listener;
    private Loadable loadable;
    private Context context;

    public LoadRequest(Loadable loadable, ResultCallback listener, Context context) {
        this();
        this.listener = listener;
        this.loadable = loadable;
        this.context = context;
    }

    public LoadRequest() { }

    public final ResultCallback getListener() {
        return this.listener;
    }

    public final Loadable getLoadable() {
        return this.loadable;
    }

    public final Context getContext() {
        return this.context;
    }
}
