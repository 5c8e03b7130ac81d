/*
 * SlidingDrawer whose own touch handling is replaced by logging, while interception still follows
 * the SlidingDrawer default.
 */
package com.cyvotia.app572368.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app572368.modules.LoggerModule;

public class CustomSlidingDrawer extends SlidingDrawer {

    public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LoggerModule.getLogger().info("CustomSlidingDrawer touched");
        // Every event is reported as consumed, but the SlidingDrawer drag handling in super is not
        // run.
        return true;
    }
}
