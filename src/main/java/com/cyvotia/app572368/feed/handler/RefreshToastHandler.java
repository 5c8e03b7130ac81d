/*
 * Ends a refresh attempt: it hides the slider spinner, shows the refresh button again and opens an
 * error dialog with the message's text value.
 */
package com.cyvotia.app572368.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.BaseActivity;
import com.cyvotia.app572368.j.MessageHandler;
import com.cyvotia.app572368.util.AlertUtils;

public final class RefreshToastHandler implements MessageHandler {

    @Override
    public final void handleMessage(final BaseActivity activity, final Message message) {        
        View refreshButton = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);

        // Reads the text key, which onMessage and onError both fill.
        AlertUtils.showErrorDialog(activity, message.getData().getString("text"));
    }
    
}
