/*
 * Action run for one URL, as dispatched by LinkWebViewClient.
 */
package com.cyvotia.app572368.web;

public interface UrlHandler {

    void handle(String url);

}
