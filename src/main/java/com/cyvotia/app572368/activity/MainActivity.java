/*
 * Main screen. onCreate starts the registry and database module, applies the configured style,
 * wires the sliding drawer, its refresh image and the album, feed and section lists, optionally
 * creates and shows an ad view, and then navigates to the last recorded action or to the primary
 * module. Each lifecycle callback runs the registry, then the database module, in a try block that
 * reports errors and still reaches the super call. Messages either update the slider label or go
 * to the message dispatch module. refresh reloads the current section's feed into the album grid
 * or the feed list, depending on the module type.
 */
package com.cyvotia.app572368.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.album.listener.AlbumItemClickListener;
import com.cyvotia.app572368.config.AppConfig;
import com.cyvotia.app572368.config.ConfigModule;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.history.HistoryEntry;
import com.cyvotia.app572368.feed.adapter.FeedLoadCallback;
import com.cyvotia.app572368.feed.listener.FeedItemClickListener;
import com.cyvotia.app572368.feed.FeedLoader;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.modules.NavigationModule;
import com.cyvotia.app572368.modules.ViewSwitcher;
import com.cyvotia.app572368.section.SectionBinder;
import com.cyvotia.app572368.section.SectionClickListener;
import com.cyvotia.app572368.ui.CustomImageView;
import com.cyvotia.app572368.util.AlertUtils;
import com.cyvotia.app572368.util.ConnectivityUtils;
import com.cyvotia.app572368.util.DensityUtils;
import com.cyvotia.app572368.util.StringUtils;

public class MainActivity extends BaseActivity
{

    public MainActivity()
    {
        // Placeholder until onCreate replaces it with 50 converted by DensityUtils.dpToPx.
        sliderHeightPx = 50;
    }

    // Touch area of the refresh image, grown by 4px on each side
    static void expandHitRect(CustomImageView view, Rect rect)
    {
        // Fills the caller's Rect with the view's visible bounds in screen coordinates, so the
        // Rect is overwritten rather than merged with its old value.
        view.getGlobalVisibleRect(rect);
        rect.inset(-4, -4);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        try
        {
            setContentView(R.layout.main);
            // The registry starts before the database module. onDestroy stops them in the reverse
            // order.
            ManagerRegistry.getInstance().onCreate(this);
            ManagerRegistry.getInstance().getDatabaseModule().onCreate(this);
            sliderHeightPx = DensityUtils.dpToPx(50);
            AppConfig appconfig = ManagerRegistry.getInstance().getConfigManager().getConfig();
            appconfig.getStyle().applyTo(this, appconfig.getDisplayName());
            LinearLayout linearlayout = (LinearLayout)findViewById(R.id.ad_marker);
            View view = findViewById(R.id.slider_text);
            CustomImageView customimageview = (CustomImageView)findViewById(R.id.slider_refresh);
            SlidingDrawer slidingdrawer = (SlidingDrawer)findViewById(R.id.slider);
            // One Rect is shared by the layout, touch, drawer-open and drawer-close listeners, so
            // the bounds one of them writes are the bounds the others read.
            Rect rect = new Rect();
            customimageview.setOnLayoutListener(new MainImageLayoutListener(this, customimageview, rect));
            slidingdrawer.setOnTouchListener(new MainSliderTouchListener(this, rect));
            slidingdrawer.setOnDrawerOpenListener(new MainDrawerOpenListener(this, customimageview, rect));
            slidingdrawer.setOnDrawerCloseListener(new MainDrawerCloseListener(this, customimageview, rect));
            sliderText = (TextView)view;
            // When the ads module is disabled, adView stays null. SectionClickListener, refresh
            // and onDestroy are all handed or check that null.
            if(ManagerRegistry.getInstance().getAdsModule().isAdsEnabled())
            {
                adView = ManagerRegistry.getInstance().getAdsModule().createAdView(this, linearlayout);
                MainAdLoadListener mainadloadlistener = new MainAdLoadListener(this, linearlayout);
                ManagerRegistry.getInstance().getAdsModule().showAd(adView, mainadloadlistener);
            } else
            if(LoggerModule.getLogger().isInfoEnabled())
                LoggerModule.getLogger().info("Ads disabled.  See previous log messages for reason.");
            // The album grid and the feed list get separate click listeners, both bound to this
            // activity.
            AlbumItemClickListener albumitemclicklistener = new AlbumItemClickListener(this);
            ((GridView)findViewById(R.id.albumview)).setOnItemClickListener(albumitemclicklistener);
            ((ListView)findViewById(R.id.feedview)).setOnItemClickListener(new FeedItemClickListener(this));
            // The section list is wired with the ad view, which may be null.
            SectionBinder.bindSectionList(this, new SectionClickListener(this, adView));
            // The progress view is shown before navigation starts loading.
            showProgress();
            if(ManagerRegistry.getInstance().getNavigationModule().getLastAction() != null)
            {
                NavigationModule navigationmodule = ManagerRegistry.getInstance().getNavigationModule();
                HistoryEntry historyentry = ManagerRegistry.getInstance().getNavigationModule().getLastAction();
                // Restores the last recorded action with its key, label and position.
                navigationmodule.navigate(this, historyentry.key, historyentry.label, historyentry.position);
            } else
            {
                ConfigModule configmodule = ManagerRegistry.getInstance().getConfigManager().getConfig().getPrimaryModule();
                ManagerRegistry.getInstance().getViewSwitcher();
                // The view id for the primary module's type goes where a history entry's position
                // goes in the other branch.
                int viewId = ViewSwitcher.viewIdFor(configmodule.getType());
                ManagerRegistry.getInstance().getNavigationModule().navigate(this, configmodule.getUrl(), configmodule.getName(), viewId);
            }
        }
        catch(Exception exception)
        {
            ErrorReporter.report(exception);
        }
    }

    protected final void onMessage(Message message)
    {
        // Message 10099 carries the slider label under "text". Blank text keeps the current label,
        // and all other messages go to the message dispatch module.
        if(message.what == 10099)
        {
            String text = message.getData().getString("text");
            if(!StringUtils.isBlank(text))
                sliderText.setText(text);
        } else
        {
            ManagerRegistry.getInstance().getMessageDispatchModule().dispatchMessage(this, message);
        }
    }

    protected void onDestroy()
    {
        try
        {
            ManagerRegistry.getInstance().getDatabaseModule().onDestroy(this);
            ManagerRegistry.getInstance().onDestroy(this);
            // The ad view is detached from its parent and, when it is a WebView, destroyed; a view
            // with no parent is only dropped.
            if(adView != null)
            {
                ViewGroup viewgroup = (ViewGroup)adView.getParent();
                if(viewgroup != null)
                {
                    viewgroup.removeView(adView);
                    if(adView instanceof WebView)
                        ((WebView)adView).destroy();
                }
                // Cleared so that refresh and later checks treat the ads as gone.
                adView = null;
            }
        }
        catch(Exception exception)
        {
            ErrorReporter.report(exception);
        }
        super.onDestroy();
    }

    protected void onPause()
    {
        try
        {
            // Each lifecycle callback wraps the module calls so that an exception cannot keep it
            // from reaching the super call, which Android requires.
            ManagerRegistry.getInstance().onPause(this);
            ManagerRegistry.getInstance().getDatabaseModule().onPause(this);
        }
        catch(Exception exception)
        {
            ErrorReporter.report(exception);
        }
        super.onPause();
    }

    protected void onResume()
    {
        try
        {
            ManagerRegistry.getInstance().onResume(this);
            ManagerRegistry.getInstance().getDatabaseModule().onResume(this);
        }
        catch(Exception exception)
        {
            ErrorReporter.report(exception);
        }
        super.onResume();
    }

    protected void onStart()
    {
        try
        {
            ManagerRegistry.getInstance().onStart(this);
            ManagerRegistry.getInstance().getDatabaseModule().onStart(this);
        }
        catch(Exception exception)
        {
            ErrorReporter.report(exception);
        }
        super.onStart();
    }

    protected void onStop()
    {
        try
        {
            ManagerRegistry.getInstance().onStop(this);
            ManagerRegistry.getInstance().getDatabaseModule().onStop(this);
        }
        catch(Exception exception)
        {
            ErrorReporter.report(exception);
        }
        super.onStop();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the tab screen is started for a result. Its result code is the position of the
        // section picked there, which opens as a drawer tap on that position does.
        new SectionClickListener(this, adView).onItemClick(null, null, resultCode, resultCode);
    }

    public void onBackPressed()
    {
        SlidingDrawer slidingdrawer = (SlidingDrawer)findViewById(R.id.slider);
        // One press both closes an open drawer and asks navigation to go back. The default back
        // action runs only when goBack returns false.
        if(slidingdrawer != null && slidingdrawer.isOpened())
            slidingdrawer.animateClose();
        if(!ManagerRegistry.getInstance().getNavigationModule().goBack(this))
            super.onBackPressed();
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.context_menu, menu);
        return true;
    }

    /**
     * Ignores the requested animations and always passes 0, 0, so every transition requested
     * through this activity runs without animation.
     */
    public void overridePendingTransition(int enterAnim, int exitAnim)
    {
        super.overridePendingTransition(0, 0);
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean handled;
        handled = true;
        // Returns true for the sections and refresh items and false for anything else, which
        // leaves other items to default handling.
        switch(menuitem.getItemId())
        {
        case R.id.mnu_sections: 
            SlidingDrawer slidingdrawer = (SlidingDrawer)findViewById(R.id.slider);
            if(slidingdrawer != null)
                slidingdrawer.animateOpen();
            break;

        case R.id.mnu_refresh: 
            refresh();
            break;

        default:
            handled = false;
            break;
        }
        return handled;
    }

    final void refresh()
    {
        // With no network, nothing reloads and only an error dialog is shown.
        if(ConnectivityUtils.isNetworkAvailable(this))
        {
            showProgress();
            String sectionKey;
            String sectionLabel;
            FeedLoadCallback feedloadcallback;
            ConfigModule configmodule;
            // Reloads the last recorded section, or the primary module when there is no history.
            if(ManagerRegistry.getInstance().getNavigationModule().getLastAction() != null)
            {
                sectionKey = ManagerRegistry.getInstance().getNavigationModule().getLastAction().key;
                sectionLabel = ManagerRegistry.getInstance().getNavigationModule().getLastAction().label;
            } else
            {
                ConfigModule primaryModule = ManagerRegistry.getInstance().getConfigManager().getConfig().getPrimaryModule();
                sectionKey = primaryModule.getUrl();
                sectionLabel = primaryModule.getName();
            }
            // The section key must be in the module map. A null module throws at getType,
            // outside any catch.
            configmodule = (ConfigModule)ManagerRegistry.getInstance().getConfigManager().getConfig().getModules().get(sectionKey);
            // An "album" module loads into the album grid with message 10003; any other type loads
            // into the feed list with 10001. Both use 10007 and false.
            if(configmodule.getType().equals("album"))
            {
                feedloadcallback = new FeedLoadCallback(this, sectionKey, sectionLabel, R.id.albumview, 10003, 10007, false);
            } else
            {
                feedloadcallback = new FeedLoadCallback(this, sectionKey, sectionLabel, R.id.feedview, 10001, 10007, false);
            }
            FeedLoader feedloader = FeedLoader.getInstance();
            // The refresh runs asynchronously and reports back through the chosen callback.
            feedloader.refreshFeedAsync(this, sectionKey, feedloadcallback);
            if(adView != null)
                ManagerRegistry.getInstance().getAdsModule().showAd(adView, null);
        } else
        {
            AlertUtils.showErrorDialog(this, "No Internet Connection");
        }
    }

    /**
     * The progress view takes the refresh image's place.
     */
    private final void showProgress()
    {
        View view = findViewById(R.id.slider_refresh);
        // Nothing in this class hides the progress view again or shows the refresh image.
        findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
    }

    /**
     * Package-visible and null whenever the ads module is disabled or onDestroy has run.
     */
    View adView;
    /**
     * Pixel height of the slider handle, package-visible.
     */
    int sliderHeightPx;
    /**
     * Set in onCreate and updated only by message 10099.
     */
    private TextView sliderText;
}
