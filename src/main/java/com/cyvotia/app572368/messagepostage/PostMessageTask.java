/*
 * Sends one message as a multipart HTTP POST off the UI thread and reports the outcome to a
 * Callback. doInBackground builds and executes the request through sendMessage, which records an
 * error code on failure. onPostExecute then calls onReady, or onFailure with that code, on the UI
 * thread. The HTTP client defaults to DefaultHttpClient and can be replaced with setClient before
 * execute is called.
 */
package com.cyvotia.app572368.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app572368.Callback;
import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.config.AppConfig;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.util.ConnectivityUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class PostMessageTask extends AsyncTask<Void, Object, Boolean> {

    private final String url;
    private final String messageBody;
    private final File photo;
    private final Callback callback;
    /**
     * Not final, so setClient can swap it; the swap must happen before execute.
     */
    private HttpClient client;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Written on the worker thread and read in onPostExecute; AsyncTask hands the background
     * work's results over to the UI thread.
     */
    private int errorCode; // its status corresponds to message delivery --- 0 for "none", 1 for "server side failure", 2 for "secure connection error", 3 for "network error", 4 for "attachment picture abcense".

    @Override
    protected final Boolean doInBackground(Void... params) {
        return sendMessage();
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        // With a null callback, the task runs and reports nothing.
        if (callback != null) {
            // sendMessage always returns a boxed boolean, never null, so the unboxing here cannot
            // fail.
            if (success) {
                callback.onReady();
            } else {
                callback.onFailure(errorCode);
            }
        }
    }

    public PostMessageTask(String url, String message, File photo, Callback callback) {
        // Blank means empty after trimming; for example, a message of only spaces is rejected with
        // InvalidParameterException.
        if (url == null
           || url.trim().length() == 0
           || message == null
           || message.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        this.url = url;
        this.messageBody = message;
        this.photo = photo;
        this.callback = callback;
        // Default client, replaced by setClient when the caller wants another one.
        client = new DefaultHttpClient();
    }

    private Boolean sendMessage() {
        // Starts true and is cleared by every failure branch, so reaching the end without an
        // exception or a non-success status means success.
        boolean success = true;

        try {
            // collect the required message parameters
            AppConfig config = ManagerRegistry.getInstance().getConfigManager().getConfig();
            // The identification fields come from the app configuration at send time, not from
            // when the task was created.
            String deviceId = config.getDeviceId();
            String displayName = config.getDisplayName();
            String appId = Integer.toString(config.getAppId());
            // create and configure an HTTP POST to send along the required message parameters
            HttpPost post = new HttpPost(url);
            MultipartEntity entity = new MultipartEntity();
            // The text parts are sent as UTF-8; a plain StringBody would send them as US-ASCII.
            entity.addPart("device_id", new StringBody(deviceId == null ? "" : deviceId, UTF_8));
            entity.addPart("application_id", new StringBody(appId, UTF_8));
            entity.addPart("application_name", new StringBody(displayName, UTF_8));
            entity.addPart("message", new StringBody(messageBody, UTF_8));
            // if an attachment picture is attached to the message, include it into the request
            if (photo != null) {
                // If the picture file is missing, the FileNotFoundException branch below reports
                // it as error code 4.
                entity.addPart("photo", new FileBody(photo));
            }
            post.setEntity(entity);
            LoggerModule.getLogger().info(String.format("started submitting a message through HTTP POST (URL=%s)", url));
            // retrieve and check the HTTP status code of the corresponding response, so to decide how did the transmission go
            HttpResponse response = client.execute(post);
            int status = response.getStatusLine().getStatusCode();
            // ConnectivityUtils decides which codes count as success; any other code becomes error
            // code 1.
            if (ConnectivityUtils.isSuccessStatusCode(status)) {
                LoggerModule.getLogger().info(String.format("a message was successfully delivered (StatusCode=%s)", status));
            } else {
                errorCode = 1;
                LoggerModule.getLogger().info(String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", status));
                success = false;
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (ClientProtocolException e) {
            errorCode = 3;
            LoggerModule.getLogger().info(String.format("a ClientProtocolException occurred while sending a message: %s", e.getMessage()));
            success = false;
        } catch (IOException e) {
            // IOException subtypes are sorted here: SSL problems give 2, a missing attachment file
            // gives 4, and everything else gives 3.
            if (e instanceof SSLException) {
                errorCode = 2;
                LoggerModule.getLogger().info(String.format("an SSLException occurred while sending a message: %s", e.getMessage()));
                success = false;
            } else if (e instanceof FileNotFoundException) {
                errorCode = 4;
                LoggerModule.getLogger().info(String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", e.getMessage()));
                success = false;
            } else {
                errorCode = 3;
                LoggerModule.getLogger().info(String.format("an IOException occurred while sending a message: %s", e.getMessage()));
                success = false;
            }
        }

        return success;
    }

    /**
     * Must be called before execute, because sendMessage reads the field on the worker thread.
     */
    public final void setClient(HttpClient client) {
        this.client = client;
    }

}
