/*
 * A cache entry that can be fetched in the background: load returns a state code that LoadTask
 * stores through setState. getAttempts and incrementAttempts let QueueingCache cap retries.
 */
package com.cyvotia.app572368.cache.task;

import android.content.Context;

import com.cyvotia.app572368.cache.Cache;
import com.cyvotia.app572368.callback.ResultCallback;

public interface Loadable extends Cache {

    /**
     * try to load the resource
    */
    public int load(Context context, ResultCallback listener);

    public void setState(int state);

    public boolean isLoaded();

    public int getResult();

    public int getAttempts();

    public void incrementAttempts();

}
