/*
 * Callback for a view's new and previous width and height.
 */
package com.cyvotia.app572368.ui;

import android.view.View;

public abstract class OnSizeChangeListener {

    public abstract void onSizeChanged(View view, int w, int h, int oldw, int oldh);

}
