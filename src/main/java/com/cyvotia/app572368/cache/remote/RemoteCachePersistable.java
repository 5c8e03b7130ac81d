/*
 * Base for cache entries fetched from a URL: the URL serves as the cache key and, through
 * Md5Utils.md5, as the cache file name. toMap and restore carry the result code, the URL and the
 * last fetch time as strings. load(Context, ResultCallback) first asks the subclass's readState
 * for the stored state, and from it decides whether to call the subclass's fetchRemote.
 * fetchRemote is reached only when the registry's network module reports CONNECTED. lastLoaded is
 * stamped whenever a fetch result passes the loaded mask test.
 */
package com.cyvotia.app572368.cache.remote;

import android.content.Context;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.cache.store.AndroidCachePersistable;
import com.cyvotia.app572368.cache.task.Loadable;
import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.modules.ConnectionState;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.processing.UrlProvider;
import com.cyvotia.app572368.util.Md5Utils;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, UrlProvider {
    protected String url;
    /**
     * Starting state before any load or restore; LoadTask overwrites it through setState with
     * every value load returns.
     */
    protected int result = 17895697;
    protected int attempts = 0;
    /**
     * -1 while no fetch has passed the loaded mask test; it is saved and restored as a decimal
     * string.
     */
    protected long lastLoaded = -1;

    @Override
    public final Comparable getKey() {
        return this.url;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final int getResult() {
        return this.result;
    }

    @Override
    public final void setState(int state) {
        this.result = state;
    }

    @Override
    public final String getFileName() {
        return Md5Utils.md5(this.url);
    }

    @Override
    public final void restore(Map state) {
        // All three keys must be present as decimal strings, because Integer.parseInt and
        // Long.parseLong throw NumberFormatException on null or non-numeric text.
        this.result = Integer.parseInt((String) state.get("result"));
        this.lastLoaded = Long.parseLong((String) state.get("lastTimeLoadedFromProvider"));
        this.url = (String) state.get("url");
    }

    @Override
    public final Map toMap() {
        // Values are stored as strings because both stores cast every map value to String when
        // writing.
        Map m = new HashMap();
        m.put("result", String.valueOf(this.result));
        m.put("url", this.url);
        m.put("lastTimeLoadedFromProvider", String.valueOf(this.lastLoaded));
        return m;
    }

    @Override
    public final int load(Context context, ResultCallback listener) {
        int result;
        // The stored state picks one of three branches: masked bits equal to 268435456 fetch right
        // away, exactly 256 forces a fetch, and any other state is returned unchanged without
        // touching the network.
        int state = readState(context);
        // 0x10000000 under the state mask: not loaded yet
        if ((state & 0x11000000) == 268435456) {
            result = fetchFromProvider(context, listener);
            // Only a result whose bits under 0x11000000 equal 16777216 moves lastLoaded; any other
            // result, for example 268439824 when offline, is returned as it is.
            if ((result & 0x11000000) == 16777216) {
                this.lastLoaded = System.currentTimeMillis();
            }
        } else if (state == 256) {
            LoggerModule.getLogger().info(this.url + " has expired, force load from provider...");
            result = fetchFromProvider(context, listener);
            if ((result & 0x11000000) == 16777216) {
                this.lastLoaded = System.currentTimeMillis();
                return result;
            }
            // A failed forced fetch is dropped and the original 256 is returned, so the caller
            // sees the stored state rather than the fetch error.
            result = state;
        } else {
            result = state;
        }
        return result;
    }

    /**
     * Without a connection, as reported by the registry's network state module, returns 268439824 without
     * trying.
     */
    private int fetchFromProvider(Context context, ResultCallback listener) {
        if (ManagerRegistry.getInstance().getNetworkStateModule().getConnectionState().equals(ConnectionState.CONNECTED)) {
            return fetchRemote(context, listener);
        }
        return 268439824;
    }

    @Override
    public final boolean load(Context context) {
        return true;
    }

    protected abstract int fetchRemote(Context context, ResultCallback listener);

    protected abstract int readState(Context context);

    @Override
    public final int getAttempts() {
        return this.attempts;
    }

    @Override
    public final void incrementAttempts() {
        // attempts is not part of toMap, so a freshly restored instance starts counting again from
        // 0.
        this.attempts++;
    }
}
