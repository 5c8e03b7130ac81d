/*
 * Holds the header and row colours that ConfigLoader parses, and draws the header on an activity.
 * In landscape, applyTo hides both the title text and the title image and makes the window
 * full-screen. Otherwise it shows either the bundled header drawable or the title text on
 * titleBackground. Of the stored values, applyTo reads only hasHeaderImage and titleBackground.
 * The row colours and colorSpec are reached through getters.
 */
package com.cyvotia.app572368.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app572368.R;

public final class HeaderStyle
{
	private int     titleBackground         = Color.WHITE;
	private int     sectionHeaderBackground = Color.WHITE;
	private int     headerBackground        = Color.BLACK;
	private int     rowDescColor            = Color.BLACK;
	private int     rowTitleColor           = Color.BLACK;
	/**
	 * The loader replaces this default with text such as "rgb(r,g,b)".
	 */
	private String  colorSpec               = "#000000";
	/**
	 * The configured text is stored here. applyTo always shows the bundled R.drawable.header,
	 * whatever this holds.
	 */
	private String  headerImage;
	private boolean hasHeaderImage          = false;
	
	
	
    public final void setHeaderBackground(int headerBackground) {
        this.headerBackground = headerBackground;
    }

    public final int getRowDescColor() {
        return rowDescColor;
    }

    public final void setRowDescColor(int rowDescColor) {
        this.rowDescColor = rowDescColor;
    }

    public final int getRowTitleColor() {
        return rowTitleColor;
    }

    public final void setRowTitleColor(int rowTitleColor) {
        this.rowTitleColor = rowTitleColor;
    }

    public final String getColorSpec() {
        return colorSpec;
    }

    public final void setColorSpec(String colorSpec) {
        this.colorSpec = colorSpec;
    }

    public final void setSectionHeaderBackground(int sectionHeaderBackground) {
        this.sectionHeaderBackground = sectionHeaderBackground;
    }

    public final void setTitleBackground(int titleBackground) {
        this.titleBackground = titleBackground;
    }

    public final void setHasHeaderImage(boolean b) {
        hasHeaderImage = b;
    }
    
    public final void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }
    
    public final void applyTo(Activity activity, String title)
    {
        // The activity's layout must contain both ids, or these lookups return null and the calls
        // below throw.
        TextView  titletext  = (TextView)  activity.findViewById(R.id.titletext);
        ImageView titleimage = (ImageView) activity.findViewById(R.id.titleimage);
        
        Configuration config = activity.getResources().getConfiguration();
        // The portrait branch below leaves the window flags as they are.
        if(config.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // go full-screen
            titleimage.setVisibility(View.GONE);
            titletext.setVisibility(View.GONE);
            activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
        else
        {
            if(hasHeaderImage)
            {
                titletext.setVisibility(View.GONE);
                // The image comes from the bundled resource, not from the configured headerImage
                // text.
                titleimage.setImageResource(R.drawable.header);
                titleimage.setVisibility(View.VISIBLE);
            }
            else
            {
                titleimage.setVisibility(View.GONE);
    
                titletext.setVisibility(View.VISIBLE);
                titletext.setText(title);
                titletext.setBackgroundColor(this.titleBackground);
            }
        }
    }
}
