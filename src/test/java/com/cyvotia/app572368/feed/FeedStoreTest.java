/*
 * Tests the database helper and statement runner that the app builds its store with, and tests how
 * the feed parser handles RSS and Atom. close() shuts down the database module and the registry
 * after every test, including tests that only used DbOpenHelper directly. The trim test prepares
 * an old database through DbOpenHelper and the DAOs before the modules start. The statement test
 * parses XML with XmlStatementHandler and runs it through SqliteStatementRunner. The parser tests
 * pass small documents through FeedParser via entries().
 */
package com.cyvotia.app572368.feed;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.feed.components.Feed;
import com.cyvotia.app572368.feed.components.FeedEntity;
import com.cyvotia.app572368.l.DbOpenHelper;
import com.cyvotia.app572368.sql.SqliteStatementRunner;
import com.cyvotia.app572368.sql.XmlStatementHandler;
import com.j256.ormlite.dao.Dao;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Database upkeep, and the parser's rules. */
@RunWith(RobolectricTestRunner.class)
public class FeedStoreTest {
	final Application app = RuntimeEnvironment.getApplication();

	@After
	public void close() throws Exception {
		ManagerRegistry.getInstance().getDatabaseModule().onDestroy(app);
		ManagerRegistry.getInstance().onDestroy(app);
	}

	/**
	 * Runs a query that yields a single value and returns it as a long.
	 */
	static long count(SQLiteDatabase db, String sql) {
		return DatabaseUtils.longForQuery(db, sql, null);
	}

	@Test
	public void startTrimsReadEntriesBeyondMaxEntries() throws Exception {
		// Built at version 1 under the module's database name, so the module opens this data when
		// it starts.
		DbOpenHelper before = new DbOpenHelper(app, "appdata.db", 1);
		Dao entities = before.getDao(Entity.class), links = before.getDao(FeedEntity.class);
		Feed feed = new Feed();
		before.getDao(Feed.class).create(feed);
		// Creates 107 entries, all linked to one feed: 105 with status 1 and 2 with status 0.
		for (int i = 0; i < 107; i++) {
			Entity e = new Entity();
			e.setUrl("http://127.0.0.1/e" + i);
			e.setStatus(i < 105 ? 1 : 0);
			entities.create(e);
			links.create(new FeedEntity(feed, e));
		}
		before.close();

		ManagerRegistry.getInstance().getConfigManager().onCreate(app);
		ManagerRegistry.getInstance().getDatabaseModule().onCreate(app);
		SQLiteDatabase db = ManagerRegistry.getInstance().getDatabaseModule().getHelper().getReadableDatabase();
		// Polls for up to 500 × 20 ms, because trimming may finish after onCreate returns.
		for (int i = 0; i < 500 && count(db, "SELECT COUNT(*) FROM Entity WHERE status=1") > 100; i++) Thread.sleep(20);
		// Of the 105 status-1 entries, 5 are removed to get down to 100. Both status-0 entries
		// remain, and removing 5 links leaves 107 − 5 = 102 rows in FeedEntity.
		assertEquals(100, count(db, "SELECT COUNT(*) FROM Entity WHERE status=1"));
		assertEquals(2, count(db, "SELECT COUNT(*) FROM Entity WHERE status=0"));
		assertEquals(102, count(db, "SELECT COUNT(*) FROM FeedEntity"));
	}

	@Test
	public void createAndUpgradeRunTheAssetStatements() {
		DbOpenHelper v1 = new DbOpenHelper(app, "upkeep.db", 1);
		SQLiteDatabase db = v1.getWritableDatabase();
		// Opening at version 1 runs the create statements, which make all three tables.
		assertEquals(3, count(db, "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name IN ('Feed','Entity','FeedEntity')"));
		db.execSQL("DROP INDEX Entity_status");
		v1.close();
		// Reopening at version 2 runs the upgrade, which is expected to bring back the dropped
		// index.
		db = new DbOpenHelper(app, "upkeep.db", 2).getWritableDatabase();
		assertEquals(1, count(db, "SELECT COUNT(*) FROM sqlite_master WHERE type='index' AND name='Entity_status'"));
	}

	/** Statements written over several lines; a dependency whose type or mode is no known name fails only its dependant. */
	@Test
	public void statementsSpanLinesAndABadDependencyFailsOnlyItsDependant() throws Exception {
		// The type 'Integer' on typo is expected to count as unknown, so A is skipped. The mode
		// 'SELECT' on select is accepted, so B runs even though its SQL spans four lines.
		XmlStatementHandler statements = new XmlStatementHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(("<statements>\n"
				+ "  <statement id='typo' dependent='true' type='Integer' condition='equal' result='0'>SELECT 'n', 0</statement>\n"
				+ "  <statement id='a' mode='update' depends='typo'>CREATE TABLE A (x INTEGER)</statement>\n"
				+ "  <statement id='select' dependent='true' mode='SELECT' type='integer' condition='equal' result='0'>SELECT 'n', 0</statement>\n"
				+ "  <statement id='b' mode='update' depends='select'>\n    CREATE TABLE B\n    (x INTEGER\n    DEFAULT 0)\n  </statement>\n"
				+ "</statements>").getBytes("UTF-8")), statements);
		SQLiteDatabase db = new DbOpenHelper(app, "statements.db", 1).getWritableDatabase();
		// The runner is expected to report 1 for this set, with B the only table created.
		assertEquals(1, new SqliteStatementRunner(db, null).runStatements(statements.getStatements()));
		assertEquals(0, count(db, "SELECT COUNT(*) FROM sqlite_master WHERE name='A'"));
		assertEquals(1, count(db, "SELECT COUNT(*) FROM sqlite_master WHERE name='B'"));
	}

	/**
	 * Parses the string as a feed fetched from a fixed URL and returns its entries.
	 */
	static List entries(String xml) throws Exception {
		return new com.cyvotia.app572368.feed.parser.FeedParser().parse("http://127.0.0.1/f", new ByteArrayInputStream(xml.getBytes("UTF-8"))).getEntries();
	}

	@Test
	public void rssEntriesNeedAUrlAndTakeTheirMediaFromEnclosures() throws Exception {
		// The first item has neither guid nor link, so it is dropped. The second item takes its
		// guid as url and leaves link null. Its content keeps the unescaped HTML and its summary
		// keeps only the text. Its enclosures are sorted by MIME type, and the georss point is
		// split at the space into latitude and longitude.
		List list = entries("<rss xmlns:georss='http://www.georss.org/georss'><channel><title>T</title>"
				+ "<item><title>no url</title><enclosure type='audio/mpeg' url='http://127.0.0.1/x.mp3'/></item>"
				+ "<item><guid>http://127.0.0.1/a</guid><description>&lt;p&gt;Hi &lt;b&gt;there&lt;/b&gt;&lt;/p&gt;</description>"
				+ "<enclosure type='audio/mpeg' url='http://127.0.0.1/a.mp3'/><enclosure type='video/mp4' url='http://127.0.0.1/a.mp4'/>"
				+ "<enclosure type='image/png' url='http://127.0.0.1/a.png'/><georss:point>59.9 10.7</georss:point></item>"
				+ "</channel></rss>");
		assertEquals(1, list.size());
		Entity e = (Entity) list.get(0);
		assertEquals("http://127.0.0.1/a", e.getUrl());
		assertNull(e.getLink());
		assertEquals("Hi there", e.getSummary());
		assertEquals("<p>Hi <b>there</b></p>", e.getContent());
		assertEquals("http://127.0.0.1/a.mp3", e.getPlayableAudioUrl());
		assertEquals("http://127.0.0.1/a.mp4", e.getPlayableVideoUrl());
		assertEquals("http://127.0.0.1/a.png", e.getImageUrl());
		assertEquals("59.9", e.getGeoPointLat());
		assertEquals("10.7", e.getGeoPointLong());
		// A channel with no items yields an empty list, not null.
		assertTrue(entries("<rss><channel><title>Empty</title></channel></rss>").isEmpty());
		// An unparseable pubDate leaves the date null instead of failing the entry.
		assertNull(((Entity) entries("<rss><channel><item><link>http://127.0.0.1/b</link><pubDate>n/a</pubDate></item></channel></rss>").get(0)).getPubdate());
	}

	@Test
	public void atomEntriesTakeTheirAlternateLinkAndAuthor() throws Exception {
		// The link without rel becomes the url, and the one with rel=enclosure and an audio type
		// becomes the audio url. With no content element, the summary is used as content.
		Entity e = (Entity) entries("<feed xmlns='http://www.w3.org/2005/Atom'><title>A</title><entry><title>One</title>"
				+ "<link rel='enclosure' type='audio/ogg' href='http://127.0.0.1/1.ogg'/><link href='http://127.0.0.1/1'/>"
				+ "<author><name>Eve</name></author><summary>S</summary></entry></feed>").get(0);
		assertEquals("http://127.0.0.1/1", e.getUrl());
		assertEquals("Eve", e.getAuthorName());
		assertEquals("http://127.0.0.1/1.ogg", e.getPlayableAudioUrl());
		assertEquals("S", e.getContent());
	}
}
