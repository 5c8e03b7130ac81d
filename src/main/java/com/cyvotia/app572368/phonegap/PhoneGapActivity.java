/*
 * Builds a JavaScript-enabled WebView as the whole content view. It then loads the first config
 * module whose name equals the "section" label, using that module's map key as the URL.
 */
package com.cyvotia.app572368.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.config.ConfigModule;

import java.util.Iterator;
import java.util.Map;

/**
 * Shows, in a WebView, the page of the html section whose label came as the "section" extra.
 * The sections are keyed by their URL in the app config.
 */
public class PhoneGapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links of the page open in the same WebView.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		// TextUtils.equals treats two nulls as equal, so without the extra, a module with a null
		// name would match.
		String label = getIntent().getStringExtra("section");
		Map sections = ManagerRegistry.getInstance().getConfigManager().getConfig().getModules();
		for (Iterator iterator = sections.entrySet().iterator(); iterator.hasNext(); ) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (TextUtils.equals(label, ((ConfigModule) entry.getValue()).getName())) {
				webView.loadUrl((String) entry.getKey());
				// Only the first match in the map's iteration order loads. With no match, the
				// WebView stays blank.
				break;
			}
		}
	}
}
