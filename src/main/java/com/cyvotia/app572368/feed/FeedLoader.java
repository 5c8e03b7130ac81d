/*
 * Drives feed loading. loadFeed and loadAlbum put the UI into its loading state and hand a
 * FeedLoadCallback to the feed manager, while fetchFeedSync downloads the feed, stores it and its
 * entries through ORMLite, and reports through a ResultCallback. The singleton's only state is
 * currentCallback, so each loadFeed cancels the one before it. The static database helpers read
 * the Feed, Entity and FeedEntity tables, where FeedEntity links a feed_id to an entity url held
 * in entity_id.
 */
package com.cyvotia.app572368.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.BaseActivity;
import com.cyvotia.app572368.cache.ErrorMessages;
import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.feed.adapter.FeedLoadCallback;
import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.feed.components.Feed;
import com.cyvotia.app572368.feed.components.FeedEntity;
import com.cyvotia.app572368.feed.loader.FeedLoadResult;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.processing.FixedUrlProvider;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedLoader {

	private static final FeedLoader instance = new FeedLoader();
	
	public static final FeedLoader getInstance() {
		return instance;
	}
	
    /**
     * Callback of the latest loadFeed; each call replaces it, and this class only cancels it,
     * never resets it to null.
     */
    private FeedLoadCallback currentCallback;
    
    public final FeedLoadCallback loadFeed(final BaseActivity activity, final String feedUrl, final String sectionName, final boolean fromPager){


        LoggerModule.getLogger().info("Loading feed [" + feedUrl + "]");

        ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
        View view = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);

        // The previous load's callback is cancelled, so its onProgress and onMessage calls are
        // ignored, and the feed manager cache is emptied before the new load starts.
        if (currentCallback != null) {
            currentCallback.cancel();
            ManagerRegistry.getInstance().getFeedModule().getFeedManager().clearCache();
        }

        ManagerRegistry.getInstance().getViewSwitcher().showView(R.id.loaderview);


        // Results target R.id.feedview with 10001 as successWhat and 10006 as errorWhat; fromPager
        // becomes the callback's retryOnError.
        currentCallback = new FeedLoadCallback(activity, feedUrl, sectionName, R.id.feedview, 10001, 10006, fromPager);
        ManagerRegistry.getInstance().getFeedModule().getFeedManager().loadFeed(feedUrl, currentCallback);

        return currentCallback;
    }


    /**
     * Unlike loadFeed, this neither cancels currentCallback nor toggles the spinner views, and its
     * callback is not kept, so it cannot be cancelled later.
     */
    public static void loadAlbum(final BaseActivity activity, final String feedUrl, final String sectionName, final boolean fromPager){
        LoggerModule.getLogger().info("Loading album [" + feedUrl + "]");

        ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");

        ManagerRegistry.getInstance().getViewSwitcher().showView(R.id.loaderview);

        // Same setup as loadFeed's callback except for the list view, R.id.albumview, and success
        // code 10003.
        FeedLoadCallback photocallback = new FeedLoadCallback(activity, feedUrl, sectionName, R.id.albumview, 10003, 10006, fromPager);
        ManagerRegistry.getInstance().getFeedModule().getFeedManager().loadFeed(feedUrl, photocallback);

    }

    /**
     * Returns the first Feed whose url column matches, or null when no row matches.
     */
    public static Feed getStoredFeed(final String url) throws SQLException {
        final Dao dao = feedDao();
        return (Feed) dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
    } 
    
    

    public static Entity getStoredEntity(final String url) throws SQLException {
        final Dao dao = ManagerRegistry.getInstance().getDatabaseModule().getHelper().getDao(Entity.class);
        return (Entity) dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
    }

    private static Dao feedDao() throws SQLException {
        return ManagerRegistry.getInstance().getDatabaseModule().getHelper().getDao(Feed.class);
    }        

    
    /**
     * Runs one query with a subselect. It takes the entity_id values linked to this feed, then
     * returns the entities whose url is in that set and whose status is not 1. Results are sorted
     * newest pubdate first, and by oldest dateCreated first where pubdate is equal.
     */
    public static List getFeedEntries(final Feed feed) throws SQLException {
    	final OrmLiteSqliteOpenHelper db = ManagerRegistry.getInstance().getDatabaseModule().getHelper();
    	final Dao entityDao = db.getDao(Entity.class);
        final Dao feedEntityDao = db.getDao(FeedEntity.class);
    	
    	final QueryBuilder qb1 = feedEntityDao.queryBuilder();
    	qb1.selectColumns("entity_id");
    	qb1.where().eq("feed_id", feed.getId());
    	
    	final QueryBuilder qb2 = entityDao.queryBuilder();
        qb2.where().in("url", qb1).and().ne("status", 1);
        qb2.orderBy("pubdate", false);
        qb2.orderBy("dateCreated", true);
        
        return entityDao.query(qb2.prepare());
    }
    
    /**
     * Returns at once; the feed and code arrive later through callback.onResult.
     */
    public final void refreshFeedAsync(final Context context, final String url, final ResultCallback callback){
    	new FeedDownloadTask(this, context, callback).execute(new String[]{url});
    }

    

    /**
     * Runs fetchFeedSync on the caller's thread; unlike refreshFeedAsync, nothing is delivered to
     * onResult.
     */
    public final FeedLoadResult fetchFeed(final Context context, final String url, final ResultCallback callback) {
        return fetchFeedSync(context, url, callback);
    }
    
     /**
      * Downloads the feed, merges it into the stored copy and returns a FeedLoadResult. The
      * result's feed is the stored Feed with entries reloaded from the database, not the freshly
      * parsed object. A failed code or a SQLException leads to onError; otherwise the callback
      * gets onMessage and then onProgress.
      */
     static FeedLoadResult fetchFeedSync(final Context context, final String url, final ResultCallback callback) {
		final Feed feed;
		FeedLoadResult fetchResult = null;
		Feed currentFeed = null;
		
		try {
			// Read before the download so an existing feed keeps its row and id; the parsed feed
			// is inserted only when no row exists.
			currentFeed = getStoredFeed(url);
			
			final FixedUrlProvider feedProvider = new FixedUrlProvider(url);
	        fetchResult = (FeedLoadResult) ManagerRegistry.getInstance().getFeedModule().getFeedDisplayer().process(feedProvider, callback);

			// Success requires bit 0x1000000 set and bit 0x10000000 clear; any other combination
			// goes to onError and nothing is saved.
			if((fetchResult.getCode() & 0x11000000) != 0x1000000){
			    if(callback != null) {
			    	callback.onError(new Exception("Feed download failed with result [" + ErrorMessages.describe(fetchResult.getCode()) + "]"), Integer.valueOf(fetchResult.getCode()));
			    }
			} else {

				if(callback != null)
					callback.onMessage("Saving...");

				//save feed to database
		    	feed = fetchResult.getFeed();
				
		    	if (null != feed) {
			    	// On the first download of this URL the parsed feed itself becomes the stored
			    	// row, so the sync below links entries to it.
			    	if (currentFeed == null) {
			    		currentFeed = feed;
				    	ManagerRegistry.getInstance().getDatabaseModule().getHelper().getDao(Feed.class).create(feed);

			    	}
			    	
			    	final List entities = feed.getEntries();
					// Entries are synced against currentFeed, which is the existing stored row
					// whenever there was one.
					new FeedRepository(context, currentFeed).sync(entities, callback);
			    }
		    	
				if (null != currentFeed) {
		    		// Entries are re-read so they match the database after sync, filtered and
		    		// ordered as getFeedEntries does, instead of the parsed order.
		    		currentFeed.setEntries(FeedLoader.getFeedEntries(currentFeed));
		    	}

				if (currentFeed != null) {
		            currentFeed.setLastUpdated(new Date());
		            feedDao().update(currentFeed);
		            
		    		if (callback != null) {
		    			// onProgress gets the original fetch code, which has already passed the
		    			// success test.
		    			callback.onProgress(currentFeed, fetchResult.getCode());
		    		}
		    	}
			}
		}
		catch (SQLException sqlex) {
			ErrorReporter.report(sqlex);
			if (callback != null) {
				// A database failure is reported with this fixed code instead of the fetch code.
				callback.onError(sqlex, Integer.valueOf(268439569));
			}
		} 
		
		if (fetchResult != null) {
   			// On the failure paths this is the feed stored before the download, or null, so
   			// callers still get the last saved copy.
   			fetchResult.setFeed(currentFeed);
		}
		else {
    		// Reached when a SQLException left fetchResult unset; 268435457 does not pass the
    		// success test.
    		fetchResult = new FeedLoadResult();
    		fetchResult.setCode(268435457);
    	}
		return fetchResult;
	}

}
