/*
 * WebViewClient that hands every link the WebView would load to one of four UrlHandlers, chosen by
 * scheme prefix.
 */
package com.cyvotia.app572368.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkWebViewClient extends WebViewClient {

    //<editor-fold desc="Vars">
    private UrlHandler audioHandler;
    private UrlHandler videoHandler;
    private UrlHandler mapHandler;
    private UrlHandler defaultHandler;
    //</editor-fold>

    //<editor-fold desc="Ctor">
    public LinkWebViewClient(UrlHandler audioHandler, UrlHandler videoHandler, UrlHandler mapHandler, UrlHandler defaultHandler) {
        this.audioHandler = audioHandler;
        this.videoHandler = videoHandler;
        this.mapHandler = mapHandler;
        this.defaultHandler = defaultHandler;
    }
    //</editor-fold>

    //<editor-fold desc="Public methods">
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String urlLowerCase = url.toLowerCase().trim();
        if (urlLowerCase.startsWith("playaudio://")) {
            audioHandler.handle(url);
        } else if (urlLowerCase.startsWith("playvideo://")) {
            videoHandler.handle(url);
        } else if (urlLowerCase.startsWith("showmap://")) {
            mapHandler.handle(url);
        } else {
            defaultHandler.handle(url);
        }
        // Returning true stops the WebView from loading any URL itself, so the default handler
        // must deal with ordinary links too.
        return true;
    }
    //</editor-fold>

}
