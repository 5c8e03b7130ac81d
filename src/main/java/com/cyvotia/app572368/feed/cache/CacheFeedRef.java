/*
 * Holds one feed in the remote cache and fills it either from a cached file or through the owning
 * FeedCache's loader. readState parses the file from getFile(context) with the loader's parser,
 * and fetchRemote runs the loader's process and takes the feed from its FeedLoadResult. Each
 * returns an int status code chosen by the outcome. setCache must run before either method,
 * because both dereference the cache field. isLoaded depends only on whether a feed object is
 * held.
 */
package com.cyvotia.app572368.feed.cache;

import android.content.Context;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.cache.remote.RemoteCachePersistable;
import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.feed.components.Feed;
import com.cyvotia.app572368.feed.loader.FeedLoadResult;
import com.cyvotia.app572368.modules.LoggerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {

    /**
     * Set by readState or fetchRemote and cleared by delete; null means not loaded.
     */
    private Feed feed;
    /**
     * The owning cache, attached by FeedCache.load before the base load runs; it supplies the
     * loader and its parser.
     */
    private FeedCache cache;

    public final Feed getFeed() {
        return feed;
    }

    @Override
    public final boolean isLoaded() {
        return this.feed != null;
    }

    @Override
    public final boolean delete(Context context, boolean deleteFiles) {
        // The in-memory feed is dropped whatever the base delete returns, so isLoaded turns false
        // either way.
        this.feed = null;
        return super.delete(context, deleteFiles);
    }

    @Override
    public final boolean save(Context context) {
        return true;
    }


    @Override
    protected final int readState(Context context) {
        int status = 0;

        File feedFile = getFile(context);

        LoggerModule.getLogger().info("Loading feed from [" + feedFile.getAbsolutePath() + "]");
        if (feedFile.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(feedFile);
                // Uses the same parser the loader applies to network responses, keyed by this
                // ref's url.
                feed = this.cache.getLoader().getParser().parse(this.url, in);

                // Only a feed with at least one entry takes the first code. A null parse result
                // gets the same code as a missing file, and so does an empty feed, although an
                // empty feed stays assigned and isLoaded still returns true.
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    status = 16777233;

                    // A max life of zero or less, including the -1 default, skips the age check.
                    // With 3600000 and a file modified two hours ago, 7200000 exceeds it and the
                    // status is replaced.
                    long maxLife = ManagerRegistry.getInstance().getConfigManager().getConfigStore().getLong("feed.max.life", -1L);
                    if (maxLife > 0) {
                        long lastModified = feedFile.lastModified();
                        // a cached feed older than the configured life counts as expired
                        if (System.currentTimeMillis() - lastModified > maxLife) {
                            status = 256;
                        }
                    }
                } else {
                    status = 268435457;
                }
            } catch (FileNotFoundException e) {
                ErrorReporter.report(e);
                status = 268435457;
            } catch (SAXException e) {
                ErrorReporter.report(e);
                status = 268435729;
            } catch (DOMException e) {
                ErrorReporter.report(e);
                status = 268435729;
            } catch (ParserConfigurationException e) {
                status = 268439569;
                ErrorReporter.report(e);
            } catch (IOException e) {
                status = 268435473;
                ErrorReporter.report(e);
            } catch (Exception e) {
                // Any other exception, including runtime errors from the parser, is reported and
                // mapped to a catch-all code instead of propagating.
                status = 268435712;
                ErrorReporter.report(e);
            } finally {
                // in is still null if opening failed, so only an opened stream is closed; a failed
                // close is reported but leaves status unchanged.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        } else {
            LoggerModule.getLogger().info("File [" + feedFile.getAbsolutePath() + "] does not exist");
            status = 268435457;
        }
        return status;
    }

    @Override
    protected final int fetchRemote(Context context, ResultCallback cb) {
        int status = 0;
        if (this.cache.getLoader() != null) {
            // The cast relies on process returning a FeedLoadResult, the type
            // BaseFeedLoader.createOutcome builds.
            FeedLoadResult result = (FeedLoadResult) this.cache.getLoader().process(this, cb);
            status = result.getCode();
            // With no feed returned, the loader's own code is kept along with any earlier feed. A
            // returned feed overrides that code, and an empty one gets the same code readState
            // gives parse errors.
            if (result.getFeed() != null) {
                feed = result.getFeed();
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    status = 16777217;
                } else {
                    status = 268435729;
                }
            }
        } else {
            // Without a loader nothing is fetched, and a code of its own is returned.
            status = 268435713;
        }
        return status;
    }

    protected final void setCache(FeedCache cache) {
        this.cache = cache;
    }
}
