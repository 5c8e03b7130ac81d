/*
 * Turns a downloaded response into a FeedLoadResult: createOutcome supplies the result object, and
 * parse fills it with the feed the FeedParser builds from the stream. The same parser is exposed
 * so CacheFeedRef can parse cached files the same way.
 */
package com.cyvotia.app572368.feed.loader;

import com.cyvotia.app572368.k.Downloader;
import com.cyvotia.app572368.feed.FeedParser;
import com.cyvotia.app572368.processing.Outcome;
import com.cyvotia.app572368.processing.ResponseProcessor;
import com.cyvotia.app572368.processing.UrlProvider;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class BaseFeedLoader extends ResponseProcessor {
    private FeedParser parser;

    public BaseFeedLoader(FeedParser parser, Downloader downloader) {
        super(downloader);
        this.parser = parser;
    }

    @Override
    public final void parse(Outcome processResult, UrlProvider up, InputStream in) throws SAXException, ParserConfigurationException {
        FeedLoadResult feedResult = (FeedLoadResult) processResult;
        // Parser exceptions propagate, so the code below is set only when parsing returns; a null
        // feed still gets it.
        feedResult.setFeed(this.parser.parse(up.getUrl(), in));
        feedResult.setCode(16777217);
    }

    @Override
    public final Outcome createOutcome() {
        return new FeedLoadResult();
    }

    public final FeedParser getParser() {
        return parser;
    }

}
