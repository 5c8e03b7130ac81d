/*
 * Session kinds; HttpSessionSender sends DOWNLOAD and every other kind to separate URLs.
 */
package com.cyvotia.app572368.session;

public enum SessionType {
    DOWNLOAD,
    OPEN
}
