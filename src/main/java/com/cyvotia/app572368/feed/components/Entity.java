/*
 * ORMLite-mapped record for one feed entry. FeedParser fills it while reading a feed, and the
 * row's key is url, which getIdentifier also returns for Identifiable.
 */
package com.cyvotia.app572368.feed.components;

import com.cyvotia.app572368.l.Identifiable;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * One feed entry, stored by ORMLite in table Entity with its url as the key; status 1 marks an
 * entry that left its feed (read).
 */
public class Entity implements Identifiable {

    /**
     * Primary key. The parser sets it from the entry's link, or from its guid or id when there is
     * no link, and keeps no entry without one.
     */
    @DatabaseField(id = true)
    private String url;

    /**
     * Is 0 on a new object. EntryTrimmer selects and purges the rows whose status is 1.
     */
    @DatabaseField
    private int status;

    /**
     * Parsed by DateUtils.parseDate from the first of pubDate, date, published or updated that the
     * parser meets.
     */
    @DatabaseField
    private Date pubdate;

    @DatabaseField
    private Date dateCreated;

    @DatabaseField
    private Date dateModified;

    @DatabaseField
    private String title;

    @DatabaseField
    private String link;

    /**
     * Plain text after parsing: the parser strips tags and folds whitespace, but only after
     * copying the raw value into content.
     */
    @DatabaseField
    private String summary;

    /**
     * Full body from content:encoded or Atom content, or else the raw summary markup as it stood
     * before stripping.
     */
    @DatabaseField
    private String content;

    @DatabaseField
    private String authorName;

    /**
     * Taken from a thumbnail element's url attribute.
     */
    @DatabaseField
    private String thumbnailUrl;

    @DatabaseField
    private String imageUrl;

    /**
     * Set from an enclosure whose type starts with audio/. The video and image urls likewise take
     * video/ and image/ types.
     */
    @DatabaseField
    private String playableAudioUrl;

    @DatabaseField
    private String playableVideoUrl;

    /**
     * Kept as text exactly as read, from a point split on whitespace or from separate lat and long
     * elements, and never turned into numbers here.
     */
    @DatabaseField
    private String geoPointLat;

    @DatabaseField
    private String geoPointLong;

    public Entity() {
    }

    @Override
    public final Object getIdentifier() {
        return url;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final Date getPubdate() {
        return pubdate;
    }

    public final void setPubdate(Date pubdate) {
        this.pubdate = pubdate;
    }

    public final void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public final void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getAuthorName() {
        return authorName;
    }

    public final void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getPlayableAudioUrl() {
        return playableAudioUrl;
    }

    public final void setPlayableAudioUrl(String playableAudioUrl) {
        this.playableAudioUrl = playableAudioUrl;
    }

    public final String getPlayableVideoUrl() {
        return playableVideoUrl;
    }

    public final void setPlayableVideoUrl(String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }

    public final String getGeoPointLat() {
        return geoPointLat;
    }

    public final void setGeoPointLat(String geoPointLat) {
        this.geoPointLat = geoPointLat;
    }

    public final String getGeoPointLong() {
        return geoPointLong;
    }

    public final void setGeoPointLong(String geoPointLong) {
        this.geoPointLong = geoPointLong;
    }
}
