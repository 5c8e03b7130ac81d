/*
 * Passes result-callback events on to an activity. Errors go to ErrorReporter, and each progress
 * event posts the empty message 10002 to the activity's handler. Plain messages and results are
 * ignored.
 */
package com.cyvotia.app572368.album.callback;

import android.os.Handler;

import com.cyvotia.app572368.activity.BaseActivity;
import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.error.ErrorReporter;

public final class ActivityMessageCallback implements ResultCallback
{
    private BaseActivity activity;
    
    public ActivityMessageCallback(BaseActivity activity)
    {
        this.activity = activity;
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
        Handler handler = activity.getHandler(); 
        // The activity's handler must recognise what 10002 means, and the message carries no
        // payload. The callback id and the progress object are dropped.
        handler.sendEmptyMessage(10002);
    }
}
