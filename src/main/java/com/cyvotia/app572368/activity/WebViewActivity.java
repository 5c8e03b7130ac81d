/*
 * Shows one feed entry, found by the intent's "url" (page) and "entry_url" extras, as generated
 * HTML in a WebView. onCreate either hands off, sending video watch-page links to a resolved
 * external intent and location-only entries to MapViewActivity, both under request code 9000 so
 * onActivityResult closes this screen, or builds the page from inline header styles, escaped
 * title, author and date, custom-scheme action links, linkified content, main.css and per-page
 * config snippets. Entries with audio also get an audio bar whose player and listeners share the
 * audioPlaying and seeking flags. A missing page or entry, or any exception, returns to
 * MainActivity.
 */
package com.cyvotia.app572368.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.config.ConfigModule;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.feed.FeedPlaceholder;
import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.feed.components.Feed;
import com.cyvotia.app572368.media.audio.AudioPlayerClient;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.social.ActionBarHelper;
import com.cyvotia.app572368.web.IntentHelper;
import com.cyvotia.app572368.web.LinkWebViewClient;
import com.cyvotia.app572368.util.AlertUtils;
import com.cyvotia.app572368.util.DateUtils;
import com.cyvotia.app572368.util.IoUtils;
import com.cyvotia.app572368.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * This Activity is used for displaying feed entries in a web view.
 *
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Page URL from the intent; also the key for the feed lookup and the per-page ConfigModule.
     */
    private String pageUrl;
    private String entryUrl;
    /**
     * Stays null when lookup fails; onCreateOptionsMenu then disables the link and share items.
     */
    Entity entry;
    private WebView webView;
    private final FeedPlaceholder renderer = new FeedPlaceholder();
    /**
     * True while the audio bar is shown; set by showAudioBar, cleared by hideAudioBar and checked
     * by the play and seek listeners before they act.
     */
    boolean audioPlaying = false;
    IntentHelper linkHandler;
    /**
     * Kept so onDestroy can detach it and, when it is a WebView, destroy it.
     */
    View adView;

    /**
     * Created in startAudio only for entries with a playable audio URL; shut down and cleared in
     * onDestroy.
     */
    AudioPlayerClient audioPlayer;

    /**
     * Set while the user drags the audio seek bar; AudioListener.onProgress skips updates during
     * that time.
     */
    boolean seeking = false;
    /**
     * Assigned in startAudio and null for entries without audio, which is why onMessage checks it.
     */
    SeekBar audioSeekBar = null;

    /**
     * Only calls super, so a new intent does not reload the entry; getIntent() keeps returning the
     * original intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // Grab page and entry URL from intent.
            pageUrl = getIntent().getExtras().getString("url");
            entryUrl = getIntent().getExtras().getString("entry_url");

            // Grab from intent the configured caption of to the page button
            // that is launching this activity.
            String caption = getIntent().getExtras().getString("caption");

            // Get managers
            ManagerRegistry.getInstance().onCreate(this);
            ManagerRegistry.getInstance().getDatabaseModule().onCreate(this);

            // Generate the web view.
            setContentView(ActionBarHelper.createActionBar(this, R.layout.feed_web_view, pageUrl, entryUrl, caption));
            this.webView = (WebView) findViewById(R.id.feed_entry_webview);
            this.linkHandler = new IntentHelper();

            // enable javascript
            final WebSettings webSettings = this.webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setPluginsEnabled(true);
            webSettings.setGeolocationEnabled(true);

            LoggerModule.getLogger().debug("Loading entry for URL " + entryUrl);
            if (pageUrl != null) {

                // Find the feed in our manager.
                final Feed feed = ManagerRegistry.getInstance().getFeedModule().getFeedManager().getFeed(pageUrl);

                // grab the feed entry.
                this.entry = ManagerRegistry.getInstance().getFeedModule().getFeedManager().getEntity(feed.getUrl(), entryUrl);
                if (entry != null) {

                    // we have a feed entry. populate it to the web view.

                    boolean mayContinue = true;
                    final Entity feedEntry = this.entry;

                    // handle YouTube videos separately
                    if (!StringUtils.isNullOrEmpty(feedEntry.getLink())
                            && feedEntry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {

                        // it's a YouTube video. hand off to YouTube app
                        final Intent intent = IntentHelper.resolveIntent(this, feedEntry.getLink());
                        // When no intent is resolved nothing is launched, yet mayContinue is still
                        // cleared and no page is built.
                        if (intent != null) {
                            // Request code 9000 makes onActivityResult finish this activity when
                            // the launched screen returns.
                            startActivityForResult(intent, 9000);
                        }

                        // going to play the video elsewhere.. no need to
                        // continue
                        mayContinue = false;
                    }

                    // check whether there is latitude info for this feed
                    if (mayContinue && !StringUtils.isNullOrEmpty(feedEntry.getGeoPointLat())
                            && StringUtils.isNullOrEmpty(feedEntry.getContent())) {

                        final Intent geoIntent = new Intent(this, MapViewActivity.class);
                        geoIntent.putExtra("lat", feedEntry.getGeoPointLat());
                        geoIntent.putExtra("long", feedEntry.getGeoPointLong());
                        geoIntent.putExtra("caption", feedEntry.getTitle());
                        startActivityForResult(geoIntent, 9000);

                        // going to display a map. no need to continue
                        mayContinue = false;
                    }

                    if (mayContinue) {
                        // we can proceed to populate the fields

                        // start playing the audio in the background
                        if (!StringUtils.isNullOrEmpty(this.entry.getPlayableAudioUrl())) {
                            // Receives the entry URL; the audio URL itself is read from entry
                            // inside startAudio.
                            startAudio(entryUrl);
                        }

                        // The page is built in two stages: this builder holds styles, header,
                        // links and content, and finalHtml later puts main.css and config snippets
                        // in front of it.
                        final StringBuilder entryHtml = new StringBuilder();

                        // add styles to main css to the document head
                        entryHtml.append("<style>");
                        // All three header styles use the configured colour spec and differ only
                        // in font size.
                        entryHtml.append("#cyvotia-header-title {font-size:16pt;color:");
                        entryHtml.append(ManagerRegistry.getInstance().getConfigManager().getConfig().getStyle().getColorSpec());
                        entryHtml.append("}");
                        entryHtml.append("#cyvotia-header-author {font-size:12pt;color:");
                        entryHtml.append(ManagerRegistry.getInstance().getConfigManager().getConfig().getStyle().getColorSpec());
                        entryHtml.append("}");
                        entryHtml.append("#cyvotia-header-date {font-size:10pt;color:");
                        entryHtml.append(ManagerRegistry.getInstance().getConfigManager().getConfig().getStyle().getColorSpec());
                        entryHtml.append("}");
                        entryHtml.append("</style>");

                        // Generate the html.
                        if (!StringUtils.isNullOrEmpty(feedEntry.getTitle())) {
                            entryHtml.append("<p id='cyvotia-header-title'>");
                            // Title and author are HTML-escaped, unlike the entry content further
                            // down, which is inserted as markup.
                            entryHtml.append(TextUtils.htmlEncode(feedEntry.getTitle()));
                            entryHtml.append("</p>");
                        }
                        if (!StringUtils.isNullOrEmpty(feedEntry.getAuthorName())) {
                            entryHtml.append("<p id='cyvotia-header-author'>");
                            entryHtml.append(TextUtils.htmlEncode(feedEntry.getAuthorName()));
                            entryHtml.append("</p>");
                        }
                        if (feedEntry.getPubdate() != null) {
                            entryHtml.append("<p id='cyvotia-header-date'>");
                            entryHtml.append(DateUtils.dateTimeFormat.format(feedEntry.getPubdate()));
                            entryHtml.append("</p>");
                        }
                        if (!StringUtils.isNullOrEmpty(feedEntry.getPlayableAudioUrl())) {

                            // TODO: move hard coded strings to strings.xml
                            entryHtml.append("<a href='playaudio://this-does-not-matter' "
                                    + "id='cyvotia-media-audio' " + "class='UIButton UIButton-audio'><span>"
                                    + getString(R.string.button_audio) + "</span></a>");
                        }
                        if (!StringUtils.isNullOrEmpty(feedEntry.getPlayableVideoUrl())) {

                            // TODO: move hard coded strings to strings.xml
                            entryHtml.append("<a href='playvideo://this-does-not-matter' "
                                    + "id='cyvotia-media-video' " + "class='UIButton UIButton-video'><span>"
                                    + getString(R.string.button_video) + "</span></a>");

                        }
                        if (!StringUtils.isNullOrEmpty(feedEntry.getGeoPointLat())) {

                            // TODO: move hard coded strings to strings.xml
                            entryHtml.append("<a href='showmap://this-does-not-matter' "
                                    + "id='cyvotia-media-geo' " + "class='UIButton UIButton-geo'><span>"
                                    + getString(R.string.button_map) + "</span></a>");

                        }

                        // may or may not contain html markup; an entry without content has none

                        // convert the background text to spannable, keeping its markup.
                        final String contentText = feedEntry.getContent() == null ? "" : feedEntry.getContent().replaceAll("\n", " ");

                        final Spanned spanned = Html.fromHtml(contentText);
                        // Copied into a SpannableString because Linkify needs a mutable Spannable.
                        final SpannableString spannable = new SpannableString(spanned);

                        // scan the spannable string for patterns that can be
                        // converted to URL links!
                        final boolean hasLinks = Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

                        // Without new links the original markup is kept as is; with links the
                        // content is rebuilt by Html.toHtml, which carries over only what fromHtml
                        // turned into spans.
                        String mainContent = contentText;

                        if (hasLinks) {
                            // yes. there are links! recreate the content html
                            // from the spannable string!
                            mainContent = Html.toHtml(spannable);
                        }

                        entryHtml.append(mainContent);

                        final String mainHtml = entryHtml.toString();
                        final StringBuilder finalHtml = new StringBuilder();
                        // Closed in finally; a failure to close is reported, not thrown.
                        InputStream is = null;
                        try {

                            // Read the css and add it to the document head.
                            is = getAssets().open("main.css");
                            final String txt = IoUtils.readText(is, "UTF-8");
                            finalHtml.append("<style>");
                            finalHtml.append(txt);
                            finalHtml.append("</style>");

                            // create a web view client that processes links in
                            // the content to bring up different prompts
                            final WebViewClient wvclient = new LinkWebViewClient(new WebViewAudioPlaybackCallback(this),
                                    new VideoLaunchCallback(this, this, feedEntry), new MapLaunchCallback(this, this, feedEntry),
                                    new WebViewUrlLinkCallback(this));
                            // Set only when main.css was opened and read; if either throws, the
                            // page is loaded without this client.
                            webView.setWebViewClient(wvclient);
                        } catch (final IOException e) {
                            ErrorReporter.report(e);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (final IOException e2) {
                                    ErrorReporter.report(e2);
                                }
                            }
                        }

                        // Per-page settings looked up by pageUrl; when there is no entry, no
                        // snippets are added.
                        ConfigModule cm = (ConfigModule) ManagerRegistry.getInstance().getConfigManager()
                            .getConfig().getModules().get(pageUrl);

                        if (cm != null) {
                            // is jsSnippet attribute set?
                            if (!StringUtils.isBlank(cm.getJsSnippet())) {
                                // Snippets go in raw, after main.css and before the entry HTML, so
                                // for equal selectors snippet CSS overrides main.css and the
                                // header styles in mainHtml override both.
                                finalHtml.append(cm.getJsSnippet());
                            }

                            if (!StringUtils.isBlank(cm.getCssSnippet())) {
                                finalHtml.append(cm.getCssSnippet());
                            }
                        }

                        finalHtml.append(mainHtml);

                        // ads
                        final LinearLayout myLayout = (LinearLayout)findViewById(R.id.web_ad_marker);
                        // Kept in adView so onDestroy can detach and destroy it.
                        if(ManagerRegistry.getInstance().getAdsModule().isAdsEnabled()) {
                            adView = ManagerRegistry.getInstance().getAdsModule().createAdView(this, myLayout);
                            WebViewAdLoadListener adWebListener = new WebViewAdLoadListener(this, myLayout);
                            ManagerRegistry.getInstance().getAdsModule().showAd(adView, adWebListener);
                        }

                        // Load the data into the webpage.
                        webView.loadDataWithBaseURL(feed.getBaseUrl(), finalHtml.toString(), "text/html", "utf-8", null);
                    }
                } else {
                    returnToMain();
                }
            } else {
                returnToMain();
            }

        } catch (final Exception e) {
            // Any setup failure, such as missing extras or a missing feed, is reported and sends
            // the user back to MainActivity.
            ErrorReporter.report(e);
            returnToMain();
        }
    }

    @Override
    public void onBackPressed() {
        // When this activity is the only one in its task, Back opens MainActivity instead of
        // leaving the app.
        if (isTaskRoot()) {
            returnToMain();
        } else {
            super.onBackPressed();
        }
    }

    private final void returnToMain() {
        final Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Passing 0, 0 suppresses the default transition, matching FLAG_ACTIVITY_NO_ANIMATION on
        // the intent.
        overridePendingTransition(0, 0);
        startActivity(i);
        finish();
    }

    /** Slide the audio bar down if it isn't already showing. */
    final void showAudioBar() {
        final View audioBar = findViewById(R.id.audio_player);
        // audioPlaying doubles as the shown flag, so repeated ShowPlayingUi calls do not replay
        // the slide or restart tracking.
        if (!audioPlaying) {
            audioBar.getParent().bringChildToFront(audioBar);
            audioBar.setVisibility(View.VISIBLE);
            final Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
            anim.setFillAfter(true);
            audioBar.startAnimation(anim);
            audioPlaying = true;
            // Progress callbacks start only once the bar is visible; hideAudioBar stops them.
            audioPlayer.startTracking();
        }
    }

    final void hideAudioBar() {
        if (audioPlaying) {
            final View audioBar = findViewById(R.id.audio_player);

            final Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            // WebViewAudioBarAnimationListener receives the bar and the slide-up animation events.
            anim.setAnimationListener(new WebViewAudioBarAnimationListener(this, audioBar));
            anim.setFillAfter(true);
            audioBar.startAnimation(anim);
            audioPlaying = false;
            audioPlayer.stopTracking();
        }
    }

    /** Start playing audio in a MediaPlayer. */
    private final boolean startAudio(final String url) {

        // Returns false after reporting any failure, for example an NPE when the audio_player view
        // is absent; onCreate ignores the result.
        boolean success = false;

        try {

            audioPlayer = new AudioPlayerClient();
            final View audioBar = findViewById(R.id.audio_player);
            final ImageView playButton = (ImageView)audioBar.findViewById(R.id.audiobar_play);
            final ImageView stopButton = (ImageView)audioBar.findViewById(R.id.audiobar_pause);
            final ImageView closeButton = (ImageView)audioBar.findViewById(R.id.audiobar_close);
            final ProgressBar busy = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
            audioSeekBar = (SeekBar)audioBar.findViewById(R.id.audiobar_progress);

            // Starts in a loading state with only the spinner showing, until AudioListener
            // callbacks swap in the play or pause button.
            busy.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);

            // create a player controller
            audioPlayer.open(this, pageUrl, entry.getTitle(), url, entry.getPlayableAudioUrl(), new AudioListener(this, busy, playButton, stopButton));

            // These listeners check audioPlaying, so they do nothing until showAudioBar has run.
            audioSeekBar.setOnSeekBarChangeListener(new AudioSeekListener(this));

            playButton.setOnClickListener(new AudioPlayClickListener(this));

            stopButton.setOnClickListener(new WebViewAudioBarStopClickListener(this));

            // when the close button is clicked
            closeButton.setOnClickListener(new WebViewAudioBarCloseClickListener(this));

            success = true;

        } catch (final Exception e) {
            ErrorReporter.report(e);
        }
        return success;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.entry_context_menu, menu);

        // The two items are disabled by position, so this relies on the order in
        // entry_context_menu; without an entry or link neither can act.
        if (this.entry == null || StringUtils.isNullOrEmpty(this.entry.getLink())) {
            menu.getItem(0).setEnabled(false);
            menu.getItem(1).setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case R.id.mnu_link: {
                // Opens the entry's url rather than its link; on failure it shows an error dialog
                // and returns false as unhandled.
                if (!this.linkHandler.openUrl(this, this.entry.getUrl())) {
                    // TODO: change the error message to better fit it to the
                    // context
                    AlertUtils.showErrorDialog(this, getString(R.string.url_link_error_message) + ": "
                            + entry.getUrl());
                    return false;
                }
                return true;
            }
            case R.id.mnu_share: {
                final String subject = entry.getTitle();
                final String appTitle = ManagerRegistry.getInstance().getConfigManager().getConfig().getDisplayName();
                final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                // set the mime type
                shareIntent.setType("text/plain");

                // set the title
                shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, getString(R.string.share_title));

                // set the message body
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_content, subject,
                        entry.getUrl(), appTitle));

                // set the subject
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

                // Wrapped in a chooser so the user picks the sharing app each time.
                startActivity(Intent.createChooser(shareIntent, "Share"));
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9000 is the code used for the external video and map launches in onCreate, so returning
        // from either closes this screen as well.
        if (requestCode == 9000) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops tracking and slides the bar away before the player is shut down and cleared.
        hideAudioBar();
        if (audioPlayer != null) {
            audioPlayer.shutdown();
            audioPlayer = null;
        }
        if(webView != null) {
            // The WebView is detached from its parent before destroy(); the ad view below gets the
            // same treatment but is destroyed only when it is a WebView.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if(parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        if(adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            if(adView instanceof WebView) {
                ((WebView)adView).destroy();
            }
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    protected final void onMessage(final Message msg) {

        // 10001 (playback) and 10002 (buffering) come from AudioListener with values already
        // scaled to the seek bar's max; other codes are ignored.
        switch (msg.what) {
            case 10001: {
                if (audioSeekBar != null) {
                    final int progress = msg.getData().getInt("progress");
                    audioSeekBar.setProgress(progress);
                }
                break;
            }
            case 10002: {
                LoggerModule.getLogger().debug("Buffer update " + msg.getData().getInt("progress"));
                if (audioSeekBar != null) {
                    final int secondaryProgress = msg.getData().getInt("progress");
                    audioSeekBar.setSecondaryProgress(secondaryProgress);
                }
                break;
            }
        }
    }
}
