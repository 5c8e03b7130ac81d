/*
 * ImageView that hands its layout bounds to an optional listener on every layout pass, always
 * through the same reused Rect.
 */
package com.cyvotia.app572368.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public interface OnLayoutListener {
        void onLayout(Rect bounds);
    }

    /**
     * Reused across passes, so a listener must copy it if it keeps the values.
     */
    private final Rect bounds = new Rect();
    private OnLayoutListener onLayoutListener;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without a listener the bounds are not tracked at all.
        if (onLayoutListener != null) {
            // On an unchanged pass the last stored bounds are sent again, so a listener set after
            // the first changed pass receives a Rect of all zeros until the next change.
            if (changed) {
                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }
            onLayoutListener.onLayout(bounds);
        }
    }

    //<editor-fold desc="Getters/Setters">
    public final OnLayoutListener getOnLayoutListener() {
        return onLayoutListener;
    }

    public final void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }
    //</editor-fold>

}
