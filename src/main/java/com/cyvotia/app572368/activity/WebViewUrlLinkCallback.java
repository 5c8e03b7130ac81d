/*
 * Opens a link from the web view through the activity's link handler. When the handler reports
 * that it could not open the URL, shows the link error message in a dialog.
 */
package com.cyvotia.app572368.activity;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.web.UrlHandler;
import com.cyvotia.app572368.util.AlertUtils;

final class WebViewUrlLinkCallback implements UrlHandler {
	final WebViewActivity activity;

	WebViewUrlLinkCallback (WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handle (final String url) {
		if (!activity.linkHandler.openUrl(activity, url)) {
			AlertUtils.showErrorDialog(activity, activity.getString(R.string.url_link_error_message));
		}
	}
}
