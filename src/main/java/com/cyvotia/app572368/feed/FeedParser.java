/*
 * Contract for turning a downloaded stream into a Feed. The url is passed with the stream, and
 * parse or parser-setup failures surface as SAXException or ParserConfigurationException.
 */
package com.cyvotia.app572368.feed;

import com.cyvotia.app572368.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser {
    public FeedParser() {
    }

    public abstract Feed parse(String url, InputStream is) throws SAXException, ParserConfigurationException;
}
