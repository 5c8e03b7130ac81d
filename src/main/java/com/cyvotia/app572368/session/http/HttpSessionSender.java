package com.cyvotia.app572368.session.http;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.config.AppConfig;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.session.Session;
import com.cyvotia.app572368.session.SessionRecorder;
import com.cyvotia.app572368.util.Md5Utils;
import com.cyvotia.app572368.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

/**
 * Sends a session as a GET to one of two URLs built in configure(); record() returning false
 * means the send failed.
 */
public final class HttpSessionSender implements SessionRecorder {

    private boolean enabled = true;
    private String downloadUrl;
    private String sessionUrl;


    /**
     * Must run before record(); until then enabled is true and both URLs are null.
     */
    public final void configure() {
        final AppConfig config = ManagerRegistry.getInstance().getConfigManager().getConfig();
        final boolean sessionsEnabled = ManagerRegistry.getInstance().getConfigManager().getConfigStore().getBoolean("session.enabled");

        if (!sessionsEnabled || StringUtils.isNullOrEmpty(config.getServerHost())) {
            // App is not configured to send sessions.  Nothing here to do
            enabled = false;
            return;
        }

        final String host = config.getServerHost();
        final String deviceId = config.getDeviceId();
        final int id = config.getAppId();
        final String build = config.getBuildId();

        // Salt for the request signature sent as the "k" parameter
        final String salt = "YOUR_KEY_SALT";
        // The signature is the uppercased MD5 of salt, device id and app id, concatenated in
        // that order.
        final String signature = Md5Utils.md5(salt + deviceId + id).toUpperCase();
        // Values are appended as they are, so deviceId, id and build must already be URL-safe; id 42
        // gives app=42.
        final String queryParams = "?udid=" + deviceId + "&app=" + id + "&build=" + build + "&k=" + signature;

        // The path falls back to the default when the download.url.root property is absent.
        this.downloadUrl = new StringBuffer(host)
                .append(ManagerRegistry.getInstance().getConfigManager().getConfigStore().getProperty("download.url.root", "/analytics/log_application_new_user"))
                .append(queryParams).toString();

        this.sessionUrl = new StringBuffer(host)
                .append(ManagerRegistry.getInstance().getConfigManager().getConfigStore().getProperty("session.url.root", "/analytics/log_application_session"))
                .append(queryParams).toString();
    }

    @Override
    public final boolean record(Session s) throws IOException {

        // Sessions are disabled, so the session counts as handled
        if (!enabled) {
             return true;
        }

        boolean success = false;
        DefaultHttpClient httpClient = null;
        try {

            httpClient = new DefaultHttpClient();

            final String url;
            switch (s.getType()) {
                case DOWNLOAD:
                    url = downloadUrl;
                    break;
                default:
                    url = sessionUrl;
                    break;
            }
            LoggerModule.getLogger().info("Calling session api [" + url + "]");

            final HttpGet get = new HttpGet(url);
            final HttpResponse response = httpClient.execute(get);
            final StatusLine statusLine = response.getStatusLine();
            final Integer statusCode = statusLine.getStatusCode();
            // Only exactly 200 counts as success; any other status returns false, while an
            // exception from execute propagates.
            success = statusCode == 200;
            if (!success) {
                LoggerModule.getLogger().warn("Session api responded with [" + statusCode + "].  Session will be queued");
            }
        } finally {
            // The connection manager is shut down after every call, so each call uses a fresh
            // client.
            httpClient.getConnectionManager().shutdown();
        }
        return success;
    }
 }
