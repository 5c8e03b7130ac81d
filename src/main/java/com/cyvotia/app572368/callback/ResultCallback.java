/*
 * Extends the message callback with result, error and progress notifications, each tagged with a
 * request id.
 */
package com.cyvotia.app572368.callback;

public interface ResultCallback extends MessageSink {

    public void onResult(Object result, Integer requestId);

    public void onError(Exception error, Integer requestId);
    
    public void onProgress(Object result, Integer requestId);

}
