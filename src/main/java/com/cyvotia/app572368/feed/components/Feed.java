/*
 * ORMLite record for a feed, plus an in-memory entry list that FeedParser fills. get and findByUrl
 * search that list and return null when it is missing or has no match.
 */
package com.cyvotia.app572368.feed.components;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * One feed, stored by ORMLite in table Feed; its entries are linked through FeedEntity and are not
 * a column.
 */
public class Feed {

    /**
     * Assigned by the database on insert, so it is 0 on a freshly parsed feed.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String url;

    @DatabaseField
    private String title;

    /**
     * Set from the channel or Atom link, and FeedParser falls back to the fetch url when the
     * document has none.
     */
    @DatabaseField
    private String baseUrl;

    @DatabaseField
    private Date lastUpdated;

    /**
     * Transient and without DatabaseField, so ORMLite never stores it. It changes only through
     * setEntries.
     */
    private transient List entries;

    public Feed() {
    }

    public final int getId() {
        return id;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final List getEntries() {
        return entries;
    }

    public final void setEntries(List entries) {
        this.entries = entries;
    }

    /**
     * The entry at position, or null when there is none.
     */
    public final Entity get(int position) {
        if (entries == null || position < 0 || position >= entries.size())
            return null;
        return (Entity) entries.get(position);
    }

    public final Entity findByUrl(String entryUrl) {
        if (entries != null) {
            for (Iterator it = entries.iterator(); it.hasNext();) {
                Entity e = (Entity) it.next();
                // Entries with a null url are skipped, and a null entryUrl matches nothing.
                if (e.getUrl() != null && e.getUrl().equals(entryUrl))
                    return e;
            }
        }
        return null;
    }
}
