/*
 * Records one app session's start and end times and its type, and turns them into and back from a
 * map of strings through toMap and restore. Subclasses keep extra keys in the shared attributes
 * map, which both methods carry whole.
 */
package com.cyvotia.app572368.session;

import com.cyvotia.app572368.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

/*
  Represents an open session on the app.  startTime and endTime will be -1
  until set by the class.
 */
public class Session extends InternalStoragePersistable {

    private long startTime = -1;
    private long endTime = -1;
    @SuppressWarnings("UnusedDeclaration")
    private boolean started = false;
    private SessionType type = SessionType.OPEN;

    /**
     * Raw map of string values; toMap returns this same instance after overwriting its three time
     * and type keys.
     */
    protected final Map attributes = new HashMap();

    protected Session(String fileName) {
        super(fileName);
    }

    public Session(String idPrefix, SessionType sessionType) {
        super(idPrefix, "session_");
        this.type = sessionType;
    }

    public Session(SessionType sessionType) {
        // The id is the lowercase type name plus the current time in milliseconds, so OPEN at 1700
        // gives open1700.
        this(sessionType.name().toLowerCase() + System.currentTimeMillis(), sessionType);
    }

    @Override
    public final Map toMap() {
        attributes.put("startTimeMS", String.valueOf(startTime));
        attributes.put("endTimeMS", String.valueOf(endTime));
        attributes.put("sessionType", type.name());
        return attributes;
    }

    @Override
    public final void restore(Map map) {
        // Subclass entries such as "sent" come back with the rest of the saved map.
        attributes.putAll(map);
        // A missing key gives -1; a present value must parse as a long, otherwise
        // NumberFormatException reaches the caller.
        startTime = map.get("startTimeMS") == null ? -1 : Long.parseLong((String) map.get("startTimeMS"));
        endTime = map.get("endTimeMS") == null ? -1 : Long.parseLong((String) map.get("endTimeMS"));
        String savedSessionType = (String)map.get("sessionType");
        if (savedSessionType != null) {
            try {
                type = SessionType.valueOf(savedSessionType);
            } catch (Exception e) {
                e.printStackTrace();
                // An unknown type name falls back to OPEN.
                type = SessionType.OPEN;
            }
        }
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void start() {
        startTime = System.currentTimeMillis();
        endTime = -1;
        started = true;
    }

    public boolean isReady() {
        return true;
    }

    public final SessionType getType() {
        return type;
    }
}
