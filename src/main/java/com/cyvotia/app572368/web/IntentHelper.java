/*
 * Opens a URL with whichever activity handles ACTION_VIEW for it, returning false without starting
 * anything when no such activity is installed.
 */
package com.cyvotia.app572368.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentHelper {

    //<editor-fold desc="Public static methods">

    public static boolean openUrl(Context context, String url) {
        Intent intent = resolveIntent(context, url);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public static Intent resolveIntent(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        // resolveActivity returns null when no activity matches, which becomes a null intent here.
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }
    //</editor-fold>

}
