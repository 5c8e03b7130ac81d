/*
 * Turns result-callback events into work on the UI side, given only a Context. Errors go to
 * ErrorReporter. A progress event posts the empty message 10005 to the handler, but only when the
 * context is a BaseActivity. Plain messages and results are ignored.
 */
package com.cyvotia.app572368.album.callback;

import android.content.Context;
import android.os.Handler;

import com.cyvotia.app572368.activity.BaseActivity;
import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.error.ErrorReporter;

public final class ContextMessageCallback implements ResultCallback
{
    private Context context;
    
    public ContextMessageCallback(Context context)
    {
        this.context = context;
    }
    
    @Override
    public final void onError  (Exception e,   Integer callbackId) 
    {
        ErrorReporter.report(e);
    }
    
    @Override
    public final void onMessage(String message) {}
    @Override
    public final void onResult (Object o,      Integer callbackId) {}
    
    @Override
    public final void onProgress (Object object, Integer callbackId)
    {
        // Any context that is not a BaseActivity has no handler to reach, so its progress events
        // are dropped without notice.
        if (context instanceof BaseActivity) {
            Handler handler = ((BaseActivity) context).getHandler(); 
            handler.sendEmptyMessage(10005);
        }
    }
}
