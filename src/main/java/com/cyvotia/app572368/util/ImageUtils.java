/*
 * Scales bitmaps to a target size given in density-independent units, and decodes image files into
 * bitmaps.
 */
package com.cyvotia.app572368.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app572368.ManagerRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
    public static final Bitmap scaleBitmap(Bitmap unscaled, int targetwidth, int targetheight) {
        float density = 1.0f;
        int width = unscaled.getWidth();
        int height = unscaled.getHeight();

        // Without display metrics, density stays 1 and the bitmap's raw pixel size is used.
        if(ManagerRegistry.getInstance().getResourcesModule().getDisplayMetrics() != null) {
        	density = ManagerRegistry.getInstance().getResourcesModule().getDisplayMetrics().density;
        	width = unscaled.getScaledWidth(ManagerRegistry.getInstance().getResourcesModule().getDisplayMetrics());
            height = unscaled.getScaledHeight(ManagerRegistry.getInstance().getResourcesModule().getDisplayMetrics());
        }

        // Targets are in dp: 100 at density 1.5 gives 150 px, and ceil keeps a fractional result
        // from being cut down.
        float dpWidth = targetwidth * density;
        float dpHeight = targetheight * density;
        
        dpWidth = (float)Math.ceil(dpWidth);
        dpHeight = (float)Math.ceil(dpHeight);
        
        int outputWidth = (int)dpWidth;
        int outputHeight = (int)dpHeight;
        float widthRatio = (float)width/(float)height;
        
        // The longer side keeps the target and the other side shrinks by the aspect ratio.
        // Example: a 200x100 bitmap with a target of 150x150 px gives ratio 2 and an output of
        // 150x75; a 100x200 one gives ratio 0.5 and 75x150. A square bitmap gets the target size
        // as it is.
        if(width > height)
        	outputHeight = (int)(dpHeight / widthRatio);
        else if(height > width)
        	outputWidth = (int)(dpWidth * widthRatio);
        
        return Bitmap.createScaledBitmap(unscaled, outputWidth, outputHeight, true);
    }
    
    /**
     * Returns null when the file is missing or cannot be decoded; the stream is closed in either
     * case.
     */
    public static final Bitmap decodeFile(File f) throws IOException {
    	Bitmap scaledBit = null;
    	InputStream in = null;
    	
    	try {
    		if (f.exists()) {
    			in = new FileInputStream(f);
    			scaledBit = BitmapFactory.decodeStream(in);
    		}
    	} finally {
    		if (in != null)
    			in.close();
    	}
        
        return scaledBit;
    }
}
