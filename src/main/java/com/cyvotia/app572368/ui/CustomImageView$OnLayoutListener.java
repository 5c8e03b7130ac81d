package com.cyvotia.app572368.ui;

import android.graphics.Rect;

public interface CustomImageView$OnLayoutListener {
    /**
     * Called on every layout pass while set, with the view's bounds relative to its parent.
     */
    void onLayout(Rect bounds);
}
