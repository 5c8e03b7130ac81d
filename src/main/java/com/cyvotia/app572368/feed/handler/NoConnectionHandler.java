/*
 * Shows a no-connection state. The slider and error texts both get a fixed message, the spinner
 * hides and the refresh button shows. The view switcher then opens the error view with the view id
 * and section taken from the message.
 */
package com.cyvotia.app572368.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.BaseActivity;
import com.cyvotia.app572368.j.MessageHandler;

public final class NoConnectionHandler implements MessageHandler {

    @Override
    public final void handleMessage(final BaseActivity activity, final Message message) {
        TextView messageView = (TextView) activity.findViewById(R.id.slider_text);
        TextView errorView = (TextView) activity.findViewById(R.id.error_text);

		// Bundle reads return 0 and null when these keys are absent.
		final int viewId = message.getData().getInt("view");
		final String section = message.getData().getString("section");
        
        errorView.setText("No Internet Connection");
        messageView.setText("No Internet Connection");       

        View refreshButton = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);

        ManagerRegistry.getInstance().getViewSwitcher().showView(R.id.errorview, Integer.valueOf(viewId), section);
    }
    
}
