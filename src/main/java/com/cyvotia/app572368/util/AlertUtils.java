package com.cyvotia.app572368.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.error.ErrorReporter;

public final class AlertUtils {
    /**
     * Shows an error dialog
     * 
     * @param c , the Context to use for the Alert Dialog
     * @param message, The message to show in the Alert Dialog
     */
    public static final void showErrorDialog(Context c, CharSequence message) {
    	// The dialog is not cancelable, so it closes only through OK. Any failure building or
    	// showing it is reported, not thrown.
    	try {
	    	ErrorDialogListener listener = new ErrorDialogListener();
	        AlertDialog.Builder builder = new AlertDialog.Builder(c);
	        builder.setMessage(message)
	                .setTitle("Error")
	                .setIcon(R.drawable.error)
	                .setCancelable(false)
	                .setPositiveButton("OK", listener);
	                
	        builder.create().show();
    	} catch(Exception e) {
    		ErrorReporter.report(e);
    	}
    }
}
