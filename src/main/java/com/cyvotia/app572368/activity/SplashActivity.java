/*
 * Splash screen that starts the logger, config, navigation, storage, image cache, database and
 * feed modules in that order. Without a configured splash URL it moves straight on. Otherwise it
 * shows the splash layout, starts loading the feed for the last recorded section or the primary
 * module, and starts a daemon timer thread with the maximum wait. Message 10001 ends the splash
 * through goToMain, which opens the login screen when the config asks for login and the main
 * screen otherwise, finishing this activity without animation.
 */
package com.cyvotia.app572368.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.history.HistoryEntry;
import com.cyvotia.app572368.login.LoginActivity;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.util.StringUtils;

public class SplashActivity extends BaseActivity
{

    public SplashActivity()
    {
        // Also reset at the start of onCreate, so each creation of the activity can end the splash
        // once.
        timeoutHandled = false;
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        timeoutHandled = false;
        try
        {
            // The modules start here, before the config and navigation reads below.
            ManagerRegistry.getInstance().getLogger().onCreate(this);
            ManagerRegistry.getInstance().getConfigManager().onCreate(this);
            ManagerRegistry.getInstance().getNavigationModule().onCreate(this);
            ManagerRegistry.getInstance().getStorageManager().onCreate(this);
            ManagerRegistry.getInstance().getImageCacheModule().onCreate(this);
            ManagerRegistry.getInstance().getDatabaseModule().onCreate(this);
            ManagerRegistry.getInstance().getFeedModule().onCreate(this);
            LoggerModule.getLogger().debug("Splash Activity Starting");
            getWindow().setWindowAnimations(0);
            // A null or empty splash URL skips the splash layout, the feed load and the timer.
            if(StringUtils.isNullOrEmpty(ManagerRegistry.getInstance().getConfigManager().getConfig().getSplashUrl()))
            {
                goToMain();
            } else
            {
                setContentView(R.layout.splash_screen);
                startTime = System.currentTimeMillis();
                // The maximum wait comes from "splash.max.ms" in the config store and is 5000 ms
                // when it is not set.
                int timeoutMillis = ManagerRegistry.getInstance().getConfigManager().getConfigStore().getInt("splash.max.ms", 5000);
                HistoryEntry historyentry = ManagerRegistry.getInstance().getNavigationModule().getLastAction();
                String sectionKey;
                SplashFeedLoadCallback feedLoadCallback;
                SplashTimerThread splashtimerthread;
                // The last recorded section takes precedence over the primary module.
                if(historyentry != null)
                    sectionKey = historyentry.key;
                else
                    sectionKey = ManagerRegistry.getInstance().getConfigManager().getConfig().getPrimaryModule().getUrl();
                feedLoadCallback = new SplashFeedLoadCallback(this);
                ManagerRegistry.getInstance().getFeedModule().getFeedManager().loadFeed(sectionKey, feedLoadCallback);
                // The timer is given the same callback as the feed load and the maximum wait.
                splashtimerthread = new SplashTimerThread(this, timeoutMillis, feedLoadCallback);
                // As a daemon, the timer thread does not keep the process alive.
                splashtimerthread.setDaemon(true);
                splashtimerthread.start();
            }
        }
        catch(Exception exception)
        {
            // Any startup failure is reported and the app moves on, so a broken splash does not
            // leave the user stuck on it.
            ErrorReporter.report(exception);
            goToMain();
        }
    }

    final void goToMain()
    {
        LoggerModule.getLogger().debug("Splash screen going to main...");
        // Login mode passes the configured login URL to LoginActivity under the UiExtra.URL key.
        if(ManagerRegistry.getInstance().getConfigManager().getConfig().isLogin())
        {
            String loginUrl = ManagerRegistry.getInstance().getConfigManager().getConfig().getLoginUrl();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("com.cyvotia.app572368.UiExtra.URL", loginUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            // Called after startActivity and finish to suppress the transition between the two
            // screens.
            overridePendingTransition(0, 0);
        } else
        {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    protected final void onMessage(Message message)
    {
        // Message 10001 ends the splash, once: a second one, from the timer and the feed result
        // arriving together, is dropped. If the minimum has not passed, it sleeps for the rest.
        // For example, 1200 ms after start with a 3000 ms minimum, it sleeps 1800 ms.
        if(message.what == 10001 && !timeoutHandled)
            try
            {
                // Set before the sleep, so a second 10001 that arrives meanwhile finds the flag
                // already set.
                timeoutHandled = true;
                // The minimum comes from "splash.min.ms" and is 3000 ms when it is not set.
                int minMillis = ManagerRegistry.getInstance().getConfigManager().getConfigStore().getInt("splash.min.ms", 3000);
                long elapsed = System.currentTimeMillis() - startTime;
                if(minMillis > elapsed)
                    try
                    {
                        Thread.sleep(minMillis - elapsed);
                    }
                    catch(InterruptedException interruptedexception) { }
            }
            catch(Exception exception)
            {
                ErrorReporter.report(exception);
            }
            finally
            {
                // Runs even when reading the config throws, so an accepted 10001 always leaves the
                // splash.
                goToMain();
            }
    }

    /**
     * Package-visible and reset in onCreate.
     */
    boolean timeoutHandled;
    /**
     * Set just before the feed load and timer start, and used for the minimum display time.
     */
    long startTime;
}
