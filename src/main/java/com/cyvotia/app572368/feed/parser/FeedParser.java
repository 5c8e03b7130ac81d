/*
 * Streams the document through a namespace-aware SAX parser into one Handler, which builds the
 * Feed and its entry list as elements open and close. startElement handles attributes such as
 * enclosures, thumbnails and Atom links. endElement handles the collected text, giving it to the
 * feed or to the open entry depending on whether an item or entry is open. An entry joins the list
 * only when its end tag arrives and it has a url.
 */
package com.cyvotia.app572368.feed.parser;

import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.feed.components.Feed;
import com.cyvotia.app572368.util.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads RSS 2.0, RDF (RSS 1.0) and Atom. The feed's url is the url it was fetched from; an entry
 * without a link, guid or id is dropped, since its url is its key.
 */
public final class FeedParser extends com.cyvotia.app572368.feed.FeedParser {

    @Override
    public final Feed parse(String url, InputStream in) throws SAXException, ParserConfigurationException {
        Handler handler = new Handler();
        handler.feed.setUrl(url);
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness makes name the local name, so content:encoded arrives as encoded
            // and dc:creator as creator.
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, handler);
        } catch (IOException e) {
            // I/O failures are wrapped, so callers see only SAXException or
            // ParserConfigurationException.
            throw new SAXException(e);
        }
        // Runs after parsing, so a link found in the document beats the fetch url.
        if (handler.feed.getBaseUrl() == null)
            handler.feed.setBaseUrl(url);
        return handler.feed;
    }

    private static final class Handler extends DefaultHandler {
        final Feed feed = new Feed();
        private final List entries = new ArrayList();
        private final StringBuilder text = new StringBuilder();
        private Entity entry;
        /**
         * The guid or id text of the open entry. It is reset for each entry and becomes the
         * entry's url when no link appears.
         */
        private String guid;
        /**
         * True inside a channel-level image, so that the image's title and link do not overwrite
         * the feed's.
         */
        private boolean inImage;
        /**
         * True inside an Atom source element, whose title and links describe another feed and are
         * skipped.
         */
        private boolean inSource;

        Handler() {
            feed.setEntries(entries);
        }

        @Override
        public final void startElement(String uri, String name, String qName, Attributes atts) {
            text.setLength(0);
            if (name.equals("item") || name.equals("entry")) {
                entry = new Entity();
                guid = null;
            } else if (name.equals("image") && entry == null) {
                inImage = true;
            } else if (name.equals("source")) {
                inSource = true;
            } else if (name.equals("enclosure")) {
                enclosure(atts.getValue("type"), atts.getValue("url"));
            } else if (name.equals("thumbnail") && entry != null && atts.getValue("url") != null) {
                entry.setThumbnailUrl(atts.getValue("url"));
            } else if (name.equals("link") && atts.getValue("href") != null && !inSource) {
                // Atom: rel="enclosure" carries media, no rel or rel="alternate" the page.
                String rel = atts.getValue("rel");
                if ("enclosure".equals(rel)) {
                    enclosure(atts.getValue("type"), atts.getValue("href"));
                } else if (rel == null || rel.equals("alternate")) {
                    // Outside an entry, the first page link becomes the base url. Inside one, the
                    // first link is kept and later ones cannot replace it.
                    if (entry == null) {
                        if (feed.getBaseUrl() == null)
                            feed.setBaseUrl(atts.getValue("href"));
                    } else if (entry.getLink() == null) {
                        entry.setLink(atts.getValue("href"));
                    }
                }
            }
        }

        private void enclosure(String type, String url) {
            if (entry == null || type == null || url == null)
                return;
            // Example: type audio/mpeg sets the audio url, while application/pdf matches no prefix
            // and is ignored.
            if (type.startsWith("audio/"))
                entry.setPlayableAudioUrl(url);
            else if (type.startsWith("video/"))
                entry.setPlayableVideoUrl(url);
            else if (type.startsWith("image/"))
                entry.setImageUrl(url);
        }

        @Override
        public final void characters(char[] ch, int start, int length) {
            text.append(ch, start, length);
        }

        @Override
        public final void endElement(String uri, String name, String qName) {
            String value = text.toString().trim();
            text.setLength(0);
            if (name.equals("image")) {
                inImage = false;
            } else if (name.equals("source")) {
                inSource = false;
            } else if (entry == null) {
                // Feed-level text is taken only for title and link, and the first value wins.
                // Image text and empty text are skipped.
                if (inImage || value.length() == 0)
                    return;
                if (name.equals("title") && feed.getTitle() == null)
                    feed.setTitle(value);
                else if (name.equals("link") && feed.getBaseUrl() == null)
                    feed.setBaseUrl(value);
            } else if (name.equals("item") || name.equals("entry")) {
                // Link beats guid: an item with both uses its link as the key.
                entry.setUrl(entry.getLink() != null ? entry.getLink() : guid);
                // Content is copied from the summary before the summary is stripped, so content
                // keeps the markup.
                if (entry.getContent() == null)
                    entry.setContent(entry.getSummary());
                if (entry.getSummary() != null)
                    entry.setSummary(entry.getSummary().replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim());
                if (entry.getUrl() != null)
                    entries.add(entry);
                entry = null;
            } else if (inSource || value.length() == 0) {
                return;
            } else if (name.equals("title")) {
                entry.setTitle(value);
            } else if (name.equals("link")) {
                if (entry.getLink() == null)
                    entry.setLink(value);
            } else if (name.equals("guid") || name.equals("id")) {
                // Atom id and RSS guid share this slot, and the last one read wins.
                guid = value;
            } else if (name.equals("description") || name.equals("summary")) {
                entry.setSummary(value);
            } else if (name.equals("encoded") || name.equals("content")) {
                entry.setContent(value);
            } else if (name.equals("author") || name.equals("creator") || name.equals("name")) {
                if (entry.getAuthorName() == null)
                    entry.setAuthorName(value);
            } else if (name.equals("pubDate") || name.equals("date") || name.equals("published") || name.equals("updated")) {
                if (entry.getPubdate() == null)
                    entry.setPubdate(DateUtils.parseDate(value));
            } else if (name.equals("point")) {
                // Example: "45.2 -122.6" gives lat 45.2 and long -122.6. Any other number of parts
                // leaves both unchanged.
                String[] latLong = value.split("\\s+");
                if (latLong.length == 2) {
                    entry.setGeoPointLat(latLong[0]);
                    entry.setGeoPointLong(latLong[1]);
                }
            } else if (name.equals("lat")) {
                entry.setGeoPointLat(value);
            } else if (name.equals("long")) {
                entry.setGeoPointLong(value);
            }
        }
    }
}
