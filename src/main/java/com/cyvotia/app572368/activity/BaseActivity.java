/*
 * Base activity for this package. It creates a message handler bound to itself at construction,
 * exposes it through getHandler, and gives subclasses an onMessage hook that does nothing unless
 * overridden.
 */
package com.cyvotia.app572368.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity
{

    public BaseActivity()
    {
        // Built in the constructor, so the handler exists before onCreate and can be handed out as
        // soon as the activity is constructed.
        handler = new ActivityMessageHandler(this);
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE must be requested before setContentView, which subclasses call after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Default hook for messages sent to this activity; subclasses override it to act on the "what"
     * codes they care about.
     */
    protected void onMessage(Message message)
    {
    }

    public final Handler getHandler()
    {
        return handler;
    }

    /**
     * Final and set only once, so every caller of getHandler gets the same handler for this
     * activity's lifetime.
     */
    protected final Handler handler;
}
