/*
 * Returns the URL given at construction on every getUrl call.
 */
package com.cyvotia.app572368.processing;

public final class FixedUrlProvider implements UrlProvider {
    private String url;

    public FixedUrlProvider(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }
}
