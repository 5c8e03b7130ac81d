/*
 * Posts a username and password as a URL-encoded form to a URL on a background thread and judges
 * from the reply whether login succeeded. A success status with a JSON body whose "authenticated"
 * value is true counts as success; every other result stores one of LoginActivity's error codes in
 * errorCode. onPostExecute then calls the callback on the UI thread with onReady or
 * onFailure(errorCode). setHttpClient can replace the default client, but only before execute.
 */
package com.cyvotia.app572368.login;

import android.os.AsyncTask;

import com.cyvotia.app572368.Callback;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.util.ConnectivityUtils;
import com.cyvotia.app572368.util.JsonUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask<Void, Void, Boolean> {
    private final String url;
    private final String username;
    private final String password;
    private final Callback callback;

    /**
     * Each task gets a new client unless setHttpClient replaces it.
     */
    private HttpClient httpClient = new DefaultHttpClient();
    /**
     * Stays 0 on success; every path in login that returns false sets it first.
     */
    private int errorCode;

    public LoginTask(String url, String username, String password, Callback callback) {
        // Blank means null, empty or whitespace only; the trimmed values are only checked, and the
        // untrimmed ones are stored and sent.
        if ((url == null) || (url.trim().length() == 0) || (username == null) || (username.trim().length() == 0) ||
                (password == null) || (password.trim().length() == 0)) {
            throw new InvalidParameterException();
        }

        this.url = url;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    protected final Boolean doInBackground(Void... params) {
        return login();
    }

    protected final void onPostExecute(Boolean result) {
        // A null callback is allowed, and the result is then dropped.
        if (callback != null) {
            // Unboxing here never sees null, because login only returns true or false.
            if (result) {
                callback.onReady();
            } else {
                callback.onFailure(errorCode);
            }
        }
    }

    private Boolean login() {
        Boolean isAuthenticated = false;
        try {
            List<NameValuePair> credentials = new ArrayList<NameValuePair>(2);
            credentials.add(new BasicNameValuePair("username", username));
            credentials.add(new BasicNameValuePair("password", password));

            // Build the HTTP POST request
            HttpPost post = new HttpPost(url);
            // Encodes the pairs as username=...&password=... in the body; if encoding fails, the
            // resulting IOException reaches the outer handler and becomes a network error.
            HttpEntity entity = new UrlEncodedFormEntity(credentials);
            post.setEntity(entity);

            LoggerModule.getLogger().info(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));
            HttpResponse response = httpClient.execute(post);
            final int statusCode = response.getStatusLine().getStatusCode();
            // ConnectivityUtils decides which codes count as success, and any status it rejects
            // maps to the server error.
            if (ConnectivityUtils.isSuccessStatusCode(statusCode)) {
                LoggerModule.getLogger().info(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));
                JSONObject data = null;
                try {
                    data = JsonUtils.parseJson(response.getEntity().getContent());
                    // getBoolean throws if the key is missing or its value cannot be read as a
                    // boolean, and so does a null result from parseJson; each case lands in the
                    // generic catch as a server error.
                    isAuthenticated = data.getBoolean("authenticated");
                    if (isAuthenticated) {
                        LoggerModule.getLogger().info("login succeeded");
                    } else {
                        // With this code, LoginResultHandler also clears the password field.
                        errorCode = LoginActivity.LOGIN_ACTIVITY_ERROR_PASSWORD_AUTHENTICATION;
                        LoggerModule.getLogger().info("login failed due to invalid credentials");
                    }
                } catch (IOException e) {
                    isAuthenticated = false;
                    errorCode = LoginActivity.LOGIN_ACTIVITY_ERROR_SERVER;
                    LoggerModule.getLogger().info("login failed because the server response content could not be represented as a stream of data");
                } catch (Exception e) {
                    isAuthenticated = false;
                    errorCode = LoginActivity.LOGIN_ACTIVITY_ERROR_SERVER;
                    LoggerModule.getLogger().info("login failed because the server response is not in the correct JSON format");
                }
            } else {
                isAuthenticated = false;
                errorCode = LoginActivity.LOGIN_ACTIVITY_ERROR_SERVER;
                LoggerModule.getLogger().info(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
            }
        } catch(ClientProtocolException e) {
            isAuthenticated = false;
            errorCode = LoginActivity.LOGIN_ACTIVITY_ERROR_NETWORK;
            LoggerModule.getLogger().info(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
        } catch (IOException e) {
            isAuthenticated = false;
            // SSLException is also an IOException, so this check separates secure-connection
            // failures from other I/O failures such as a refused connection, which become network
            // errors.
            if (e instanceof SSLException) {
                errorCode = LoginActivity.LOGIN_ACTIVITY_ERROR_SECURE_CONNECTION;
                LoggerModule.getLogger().info(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
            } else {
                errorCode = LoginActivity.LOGIN_ACTIVITY_ERROR_NETWORK;
                LoggerModule.getLogger().info(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
            }
        }

        return isAuthenticated;
    }

    /**
     * Has an effect only if called before execute, since login reads the field on the background
     * thread.
     */
    public final void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }
}
