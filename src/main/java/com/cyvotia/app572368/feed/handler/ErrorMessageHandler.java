/*
 * Shows a load failure. The error view's text comes from ErrorMessages for the message's result
 * code, and the slider switches from progress to the refresh button. The view switcher then opens
 * the error view, passing the view id and section taken from the message.
 */
package com.cyvotia.app572368.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.BaseActivity;
import com.cyvotia.app572368.cache.ErrorMessages;
import com.cyvotia.app572368.j.MessageHandler;

public final class ErrorMessageHandler implements MessageHandler {

    @Override
    public final void handleMessage(final BaseActivity activity, final Message message) {

        TextView messageView = (TextView) activity.findViewById(R.id.slider_text);
        TextView errorView = (TextView) activity.findViewById(R.id.error_text);
        
        // Bundle reads return 0 and null for missing keys, as with onError messages that carry
        // only text and result.
        int code = message.getData().getInt("result");

		final int viewId = message.getData().getInt("view");
		final String section = message.getData().getString("section");
        
        errorView.setText(ErrorMessages.getMessage(activity, code));
        messageView.setText("Aw Snap!");       

        View refreshButton = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);

        ManagerRegistry.getInstance().getViewSwitcher().showView(R.id.errorview, Integer.valueOf(viewId), section);
   }
    
}
