/*
 * LinearLayout that applies a stored alpha, 255 by default, to its background just before each
 * child draw pass, taken from the first styled attribute when inflated from XML.
 */
package com.cyvotia.app572368.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app572368.AttrIds;

/**
 * A {@link android.widget.LinearLayout} variant that supports an alpha attribute for its background.
 * 
 */
public class TransparentLinearLayout extends LinearLayout {

  private int alpha = 255;

  public TransparentLinearLayout(Context context) {
    super(context);
  }

  public TransparentLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.attrIds);
    // Index 0 is the first entry of AttrIds.attrIds; when the attribute is absent, 255 leaves the
    // background opaque.
    alpha = a.getInteger(0, 255);
    a.recycle();
  }

  @Override
  public final float getAlpha() {
    return alpha;
  }

  public final void setAlpha(int alpha) {
    this.alpha = alpha;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    if (getBackground() != null) {
      // Set on every draw pass, so a new setAlpha value shows on the next redraw.
      getBackground().setAlpha(alpha);
    }
    super.dispatchDraw(canvas);
  }
}
