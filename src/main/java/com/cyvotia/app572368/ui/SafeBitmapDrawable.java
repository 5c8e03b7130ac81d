/*
 * BitmapDrawable that skips drawing once its bitmap is null or recycled, so drawing a recycled
 * bitmap is avoided.
 */
package com.cyvotia.app572368.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {

  /**
   * Kept separately so the recycled state can be checked and the bitmap recycled directly.
   */
  private Bitmap bmp = null;

  public SafeBitmapDrawable(Resources res, Bitmap bmp) {
    super(res, bmp);
    this.bmp = bmp;
  }

  @Override
  public void draw(Canvas canvas) {
    if(bmp!=null && !bmp.isRecycled())
      super.draw(canvas);
  }

  /**
   * Convenience method for {@link android.graphics.Bitmap#isRecycled()}
   */
  public boolean isRecycled() {
    return bmp==null || bmp.isRecycled();
  }

  /**
   * Convenience method for {@link android.graphics.Bitmap#recycle()}
   */
  public void recycle(){
    if(bmp!=null) bmp.recycle();
  }
}
