/*
 * One-method sink for a Session, and callers must handle both a false result and an IOException.
 */
package com.cyvotia.app572368.session;

import java.io.IOException;

/**
 * Returns true when the session counts as handled; may throw IOException.
 */
public interface SessionRecorder {
    boolean record(Session session) throws IOException;
}
