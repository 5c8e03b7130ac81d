package com.cyvotia.app572368.j;

import android.os.Message;

import com.cyvotia.app572368.activity.BaseActivity;

/**
 * Interface for handling messages in an Activity.
 */
public interface MessageHandler {
    /**
     * Message handling callback
     *
     * @param activity The activity that is running
     * @param msg      The message
     */
    void handleMessage(BaseActivity activity, Message msg);
}
