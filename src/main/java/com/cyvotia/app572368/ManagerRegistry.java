/*
 * Builds one instance of each app module, looks modules up by integer key and passes every
 * lifecycle call on to all of them. The first getInstance call registers fifteen modules. Their
 * registration order is the order for create, start, resume, pause and stop, while destroy runs in
 * the reverse order captured at create time. Each module call stands alone: a disabled module is
 * skipped, and an exception is reported while the loop moves on. After onDestroy the registry
 * empties itself and clears its initialized flag, so the next getInstance call registers new
 * modules.
 */
package com.cyvotia.app572368;

import android.content.Context;

import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.modules.AdsModule;
import com.cyvotia.app572368.modules.AnalyticsModule;
import com.cyvotia.app572368.modules.ConfigModule;
import com.cyvotia.app572368.modules.DatabaseModule;
import com.cyvotia.app572368.modules.FeedModule;
import com.cyvotia.app572368.modules.ImageCacheModule;
import com.cyvotia.app572368.modules.LocationModule;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.modules.MessageDispatchModule;
import com.cyvotia.app572368.modules.ModuleLifecycle;
import com.cyvotia.app572368.modules.NavigationModule;
import com.cyvotia.app572368.modules.ResourcesModule;
import com.cyvotia.app572368.modules.NetworkStateModule;
import com.cyvotia.app572368.modules.PlatformModule;
import com.cyvotia.app572368.modules.SessionModule;
import com.cyvotia.app572368.modules.ViewSwitcher;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ManagerRegistry implements ModuleLifecycle {

    /**
     * Created when the class loads but filled with modules only by getInstance, on first use and
     * again after onDestroy.
     */
    private static ManagerRegistry instance = new ManagerRegistry();
    /**
     * Lookup keys for the managers map. Key order is not lifecycle order: DATABASE_KEY (130) is
     * registered sixth, before MESSAGE_DISPATCH_KEY (60), so lifecycle calls follow the register
     * sequence in getInstance, not these numbers.
     */
    public static int LOGGER_KEY = 10;
    public static int RESOURCES_KEY = 20;
    public static int CONFIG_KEY = 30;
    public static int STORAGE_KEY = 40;
    public static int IMAGE_CACHE_KEY = 50;
    public static int MESSAGE_DISPATCH_KEY = 60;
    public static int NAVIGATION_KEY = 70;
    public static int ADS_KEY = 80;
    public static int ANALYTICS_KEY = 90;
    public static int VIEW_SWITCHER_KEY = 100;
    public static int SESSION_KEY = 110;
    public static int NETWORK_STATE_KEY = 120;
    public static int DATABASE_KEY = 130;
    public static int FEED_KEY = 140;
    public static int LOCATION_KEY = 150;

    /**
     * Key-to-module lookup used by getManager; no method here iterates it.
     */
    private Map managers = new TreeMap();
    /**
     * Modules in registration order; this list, not the map, drives every lifecycle pass except
     * onDestroy.
     */
    private List moduleList = Collections.synchronizedList(new LinkedList());
    // Modules in reverse registration order, used for teardown
    private List teardownOrder = Collections.synchronizedList(new LinkedList());


    private ManagerRegistry() {
    }

    /**
     * Set once getInstance has registered every module; onDestroy resets it so the next
     * getInstance rebuilds them.
     */
    private boolean initialized = false;

    /**
     * Returns the shared registry, registering all modules first when it is not initialized.
     * Modules are only constructed here; their onCreate runs when the registry's onCreate is
     * called.
     */
    public static ManagerRegistry getInstance() {
        if (!instance.initialized) {
            ManagerRegistry m = instance;
            m.register(LOGGER_KEY, new LoggerModule());
            m.register(RESOURCES_KEY, new ResourcesModule());
            m.register(CONFIG_KEY, new ConfigModule());
            m.register(STORAGE_KEY, new PlatformModule());
            m.register(IMAGE_CACHE_KEY, new ImageCacheModule());
            m.register(DATABASE_KEY, new DatabaseModule());
            m.register(MESSAGE_DISPATCH_KEY, new MessageDispatchModule());
            m.register(NAVIGATION_KEY, new NavigationModule());
            m.register(ADS_KEY, new AdsModule());
            m.register(ANALYTICS_KEY, new AnalyticsModule());
            m.register(VIEW_SWITCHER_KEY, new ViewSwitcher());
            m.register(SESSION_KEY, new SessionModule());
            m.register(NETWORK_STATE_KEY, new NetworkStateModule());
            m.register(FEED_KEY, new FeedModule());
            m.register(LOCATION_KEY, new LocationModule());
            m.initialized = true;

        }

        return instance;
    }

    /**
     * Always true for the registry itself.
     */
    @Override
    public final boolean isEnabled() {
        return true;
    }

    /**
     * Each typed getter casts the map entry for its key; a key with no registered module yields
     * null rather than an exception.
     */
    public final LoggerModule getLogger() {
        return (LoggerModule) getManager(LOGGER_KEY);
    }

    public final ResourcesModule getResourcesModule() {
        return (ResourcesModule) getManager(RESOURCES_KEY);
    }

    public final ConfigModule getConfigManager() {
        return (ConfigModule) getManager(CONFIG_KEY);
    }

    public final PlatformModule getStorageManager() {
        return (PlatformModule) getManager(STORAGE_KEY);
    }

    public final ImageCacheModule getImageCacheModule() {
        return (ImageCacheModule) getManager(IMAGE_CACHE_KEY);
    }

    public final MessageDispatchModule getMessageDispatchModule() {
        return (MessageDispatchModule) getManager(MESSAGE_DISPATCH_KEY);
    }

    public final NavigationModule getNavigationModule() {
        return (NavigationModule) getManager(NAVIGATION_KEY);
    }

    public final AdsModule getAdsModule() {
        return (AdsModule) getManager(ADS_KEY);
    }

    public final AnalyticsModule getAnalyticsModule() {
        return (AnalyticsModule) getManager(ANALYTICS_KEY);
    }

    public final ViewSwitcher getViewSwitcher() {
        return (ViewSwitcher) getManager(VIEW_SWITCHER_KEY);
    }

    public final NetworkStateModule getNetworkStateModule() {
        return (NetworkStateModule) getManager(NETWORK_STATE_KEY);
    }

    public final DatabaseModule getDatabaseModule() {
        return (DatabaseModule) getManager(DATABASE_KEY);
    }

    public final FeedModule getFeedModule() {
        return (FeedModule) getManager(FEED_KEY);
    }

    public final LocationModule getLocationManager() {
        return (LocationModule) getManager(LOCATION_KEY);
    }

    /**
     * Adds the module to both the lookup map and the ordered list. A repeated key would replace
     * the map entry while the list kept both modules, so both would still get lifecycle calls.
     */
    private void register(int key, ModuleLifecycle module) {
        managers.put(key, module);
        moduleList.add(module);
    }

    /**
     * Returns null for a key that was never registered, or for any key after onDestroy has cleared
     * the map.
     */
    public final ModuleLifecycle getManager(int key) {
        return (ModuleLifecycle) managers.get(key);
    }

    /**
     * Snapshots the teardown order, then creates each enabled module in registration order.
     */
    @Override
    public final synchronized void onCreate(Context context) {
        // The current list is reversed so the module registered last is destroyed first. For
        // example, LocationModule is torn down before LoggerModule. Clearing first keeps a
        // repeated onCreate from duplicating entries.
        teardownOrder.clear();
        teardownOrder.addAll(moduleList);
        Collections.reverse(teardownOrder);
        for (Iterator iterator = moduleList.iterator(); iterator.hasNext(); ) {
            ModuleLifecycle module = (ModuleLifecycle) iterator.next();
            // The try sits inside the loop, so a failing onCreate is reported and the remaining
            // modules are still created.
            try {
                if (module.isEnabled()) {
                    LoggerModule.getLogger().info("Creating " + module.getClass().getSimpleName());
                    module.onCreate(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }

        LoggerModule.getLogger().info("System Manager Created");
    }

    @Override
    public final synchronized void onDestroy(Context context) {
        // Walks the reversed snapshot taken by onCreate. If onCreate never ran, the snapshot is
        // empty and no module gets onDestroy.
        for (Iterator iterator = teardownOrder.iterator(); iterator.hasNext(); ) {
            ModuleLifecycle module = (ModuleLifecycle) iterator.next();
            try {
                if (module.isEnabled()) {
                    LoggerModule.getLogger().info("Destroying " + module.getClass().getSimpleName());
                    module.onDestroy(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }

        // Emptying the map and list and clearing the flag makes the next getInstance build new
        // module instances. teardownOrder stays as it is until the next onCreate replaces it.
        this.managers.clear();
        this.moduleList.clear();
        this.initialized = false;
        LoggerModule.getLogger().info("System Manager Destroyed");
    }

    /**
     * Pause, resume, start and stop all follow one pattern: registration order, disabled modules
     * skipped, and exceptions reported per module so the rest still run.
     */
    @Override
    public final synchronized void onPause(Context context) {
        for (Iterator iterator = moduleList.iterator(); iterator.hasNext(); ) {
            ModuleLifecycle module = (ModuleLifecycle) iterator.next();
            try {
                if (module.isEnabled()) {
                    module.onPause(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public final synchronized void onResume(Context context) {
        for (Iterator iterator = moduleList.iterator(); iterator.hasNext(); ) {
            ModuleLifecycle module = (ModuleLifecycle) iterator.next();
            try {
                if (module.isEnabled()) {
                    module.onResume(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public final synchronized void onStart(Context context) {
        for (Iterator iterator = moduleList.iterator(); iterator.hasNext(); ) {
            ModuleLifecycle module = (ModuleLifecycle) iterator.next();
            try {
                if (module.isEnabled()) {
                    module.onStart(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public final synchronized void onStop(Context context) {
        for (Iterator iterator = moduleList.iterator(); iterator.hasNext(); ) {
            ModuleLifecycle module = (ModuleLifecycle) iterator.next();
            try {
                if (module.isEnabled()) {
                    module.onStop(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }
}
