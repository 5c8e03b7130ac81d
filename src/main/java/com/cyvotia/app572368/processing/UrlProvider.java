/*
 * Supplies the URL that ResponseProcessor.process downloads and also passes on to parse.
 */
package com.cyvotia.app572368.processing;

public interface UrlProvider {
    String getUrl();
}
