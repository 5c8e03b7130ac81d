/*
 * Builds an AppConfig from a JSON document whose stream a subclass supplies. load opens the stream
 * with openStream and parses it. It then reads the application, third_party_auths, configuration,
 * build and modules sections. In a finally block it always calls closeStream with the stream and
 * the parsed JSON, or null if parsing failed. onStart is an empty hook that subclasses use to set
 * up paths before load is called. A missing required section, or non-integer text where a number
 * is parsed, throws and stops the whole load. Optional keys are each guarded on their own.
 */
package com.cyvotia.app572368.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.util.JsonUtils;
import com.cyvotia.app572368.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigLoader
{
    public void onStart(Context context) {}
    
    public final AppConfig load(Context context) throws IOException, JSONException
    {
        AppConfig config = new AppConfig();
        
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        
        // getDeviceId needs the phone-state permission.
        config.setDeviceId(telephonyManager.getDeviceId());
        
        JSONObject json = null;
        InputStream is  = null;
        
        try
        {
            is = openStream(context);
            // If parsing throws, json stays null, and closeStream in the finally block receives
            // null.
            json = JsonUtils.parseJson(is);
            
            JSONObject application = json.getJSONObject("application");
            
            config.setServerHost(JsonUtils.getStringOrEmpty(json, "cyvotia_host").trim());
            // An empty or non-numeric pk throws NumberFormatException, and nothing is returned.
            config.setAppId(Integer.parseInt(JsonUtils.getStringOrEmpty(application, "pk").trim()));
            config.setDisplayName(JsonUtils.getStringOrEmpty(application, "display_name").trim());
            config.setVersion(JsonUtils.getStringOrEmpty(application, "version_no").trim());
            config.setUser(JsonUtils.getStringOrEmpty(application, "user").trim());
            // A missing or JSON-null key gives false. Otherwise getBoolean also accepts the
            // strings "true" and "false".
            config.setSocialEnabled(application.has("socialize_enabled") && !application.isNull("socialize_enabled") ? application.getBoolean("socialize_enabled") : false);
            config.setSocialConsumerKey(getStringOrNull(application, "socialize_consumer_key"));
            config.setSocialConsumerSecret(getStringOrNull(application, "socialize_consumer_secret"));
            
            
            // Entries with no fields or no company are skipped. A company that is not integer text
            // throws and stops the load. For example, companies "2" then "1" with key "k" leave
            // the third-party key as "k".
            if(json.has("third_party_auths") && !json.isNull("third_party_auths"))
            {
                JSONArray auth = json.getJSONArray("third_party_auths");
                if(auth.length() > 0)
                {
                	for(int i = 0; i < auth.length(); i++)
                	{
                	    JSONObject authEntry = auth.getJSONObject(i);
                	    
                	    if(!authEntry.has("fields") || authEntry.isNull("fields"))
                            continue;
                	    
                	    JSONObject fields = authEntry.getJSONObject("fields");
                        if(!fields.has("company") || fields.isNull("company"))
                            continue;
                        
                        String company = JsonUtils.getStringOrEmpty(fields, "company").trim();
                        if(company.length() > 0)
                        {
                            int companyId = Integer.parseInt(company);
                            switch(companyId)
                        	{
                        	case 1:
                        		config.setThirdPartyKey(getStringOrNull(fields, "key"));
                        		break;
                        	default:
                        	    break;
                        	}
                        }
                	}
                }
            }
             
            // Unlike the optional keys below, a missing configuration object throws and stops the
            // load.
            JSONObject configuration = json.getJSONObject("configuration");
            config.setStyle(parseHeaderStyle(configuration));
            
            // Each optional key has its own try, so a bad or missing one keeps that field's
            // default and does not stop the others.
            try { config.setSplashUrl(JsonUtils.getStringOrEmpty(application, "splash_url")); } catch (JSONException e) {}
            try { config.setAdTag(JsonUtils.getStringOrEmpty(configuration, "ad_tag")); } catch (JSONException e) {}
            try { config.setAdType(JsonUtils.getStringOrEmpty(configuration, "ad_type")); } catch (JSONException e) {}
            try { config.setAdUponDisplayType(JsonUtils.getStringOrEmpty(application, "adupon_display_type")); } catch (JSONException e) {}
            try { config.setLogin(configuration.getBoolean("login")); } catch (JSONException e) {}
            try { config.setLoginUrl(JsonUtils.getStringOrEmpty(configuration, "login_url")); } catch (JSONException e) {}
            try { config.setAllowUntrustedSsl(application.getBoolean("allow_untrusted_ssl_certificates")); } catch (JSONException e) {}
            try { config.setUrbanAirshipAppKey(JsonUtils.getStringOrEmpty(application, "urbanairship_app_key")); } catch (JSONException e) {}
            try { config.setUrbanAirshipAppSecret(JsonUtils.getStringOrEmpty(application, "urbanairship_app_secret")); } catch (JSONException e) {}
            
            // A missing build object or pk throws, so the build id is required.
            JSONObject build = json.getJSONObject("build");
            config.setBuildId(build.getString("pk").trim());
           
            Map modules = parseModules(json);
            config.setModules(modules);
            
            // The primary module is the first key inserted. For urls a, b, a the order stays a, b,
            // but a's value is the third entry, because put on an existing key replaces the value
            // and keeps its position.
            if(modules.size() > 0)
            {
                Iterator it = modules.values().iterator();
                
                config.setPrimaryModule((ConfigModule) it.next());
            }
        }
        finally
        {
            // This runs even when parsing or reading threw, so subclasses must handle a null json
            // and a null stream.
            closeStream(context, is, json);   
        }
        
        return config;
        
    }
    
    /**
     * Returns null for a missing key and also for an explicit JSON null.
     */
    private static String getStringOrNull(JSONObject jsonObject, String name)
    throws JSONException
    {
        if(jsonObject.has(name) && !jsonObject.isNull(name))
            return jsonObject.getString(name);
        
        return null;
    }
    
    /**
     * Reads five red, green and blue triples, each a piece of integer text, and packs each one
     * with Color.rgb at full alpha. For example, 255, 0, 0 gives 0xFFFF0000. Any missing or
     * non-numeric part throws and stops the load.
     */
    private static HeaderStyle parseHeaderStyle(JSONObject configuration)
    throws JSONException
    {
        int r = Integer.parseInt(JsonUtils.getStringOrEmpty(configuration, "header_bg_red").trim());
        int g = Integer.parseInt(JsonUtils.getStringOrEmpty(configuration, "header_bg_green").trim());
        int b = Integer.parseInt(JsonUtils.getStringOrEmpty(configuration, "header_bg_blue").trim());
        
        HeaderStyle style = new HeaderStyle();
        
        // The header_bg triple goes to titleBackground, the colour applyTo paints behind the title
        // text.
        style.setTitleBackground(Color.rgb(r, g, b));
        
        r = Integer.parseInt(JsonUtils.getStringOrEmpty(configuration, "header_title_bg_red").trim());
        g = Integer.parseInt(JsonUtils.getStringOrEmpty(configuration, "header_title_bg_green").trim());
        b = Integer.parseInt(JsonUtils.getStringOrEmpty(configuration, "header_title_bg_blue").trim());
        
        style.setHeaderBackground(Color.rgb(r, g, b));

        
        r = Integer.parseInt(JsonUtils.getStringOrEmpty(configuration, "section_header_bg_red").trim());
        g = Integer.parseInt(JsonUtils.getStringOrEmpty(configuration, "section_header_bg_green").trim());
        b = Integer.parseInt(JsonUtils.getStringOrEmpty(configuration, "section_header_bg_blue").trim());
        
        style.setSectionHeaderBackground(Color.rgb(r, g, b));
       
        
        r = Integer.parseInt(JsonUtils.getStringOrEmpty(configuration, "row_desc_red").trim());
	    g = Integer.parseInt(JsonUtils.getStringOrEmpty(configuration, "row_desc_green").trim());
	    b = Integer.parseInt(JsonUtils.getStringOrEmpty(configuration, "row_desc_blue").trim());
	    
	    style.setRowDescColor(Color.rgb(r, g, b));
	   
	    r = Integer.parseInt(JsonUtils.getStringOrEmpty(configuration, "row_title_red").trim());
	    g = Integer.parseInt(JsonUtils.getStringOrEmpty(configuration, "row_title_green").trim());
	    b = Integer.parseInt(JsonUtils.getStringOrEmpty(configuration, "row_title_blue").trim());
	   
	    style.setRowTitleColor(Color.rgb(r, g, b));
	    // The row title triple is also kept as CSS-style text, for example "rgb(10,20,30)".
	    style.setColorSpec("rgb(" + r + "," + g + "," + b + ")");

        String headerImage = null;
        try
        {
            // When reading the key throws, headerImage stays null and there is no header image.
            headerImage = JsonUtils.getStringOrEmpty(configuration, "header_image");
        }
        catch(JSONException e)
        {}

        // A non-empty header_image only turns on the bundled header drawable; its text is kept as
        // the style's headerImage.
        boolean hasHeaderImage = false;
        if(!StringUtils.isNullOrEmpty(headerImage))
        {
            hasHeaderImage = true;
            style.setHeaderImage(headerImage);
        }
        style.setHasHeaderImage(hasHeaderImage);
        
        return style;
    }
    
    private static Map parseModules(JSONObject json)
    throws JSONException
    {
        // modules must be present and must be an array, or the load throws.
        JSONArray modules = json.getJSONArray("modules");
        int       size    = modules.length();

        Map map = new LinkedHashMap();
        for(int i = 0; i < size; i++)
        {
            // Each entry is guarded on its own, so a malformed entry is reported and skipped while
            // the rest still load.
            try
            {
                JSONObject moduleObject = modules.getJSONObject(i);
                JSONObject fields       = moduleObject.getJSONObject("fields");
                
                String name       = readStringOrNull(fields, "name");
                String url        = readStringOrNull(fields, "url");
                String type       = readStringOrNull(fields, "type");
                String cssSnippet = readStringOrNull(fields, "css_snippet");
                String jsSnippet  = readStringOrNull(fields, "js_snippet");
                String icon       = null;

                // A missing icon makes readStringOrNull return null. toString then throws, and the
                // whole entry is reported and skipped. For example, "img/icons/home.png" gives
                // "home.png". A trailing slash is dropped by split, so "a/b/" gives "b".
                String[] pathPieces = readStringOrNull(fields, "icon").toString().split("/");
                if(pathPieces.length > 0)
                {
                    String lastSection = pathPieces[pathPieces.length - 1];
                    
                    icon = lastSection.substring(0, lastSection.length());
                }
                
                ConfigModule configModule = new ConfigModule();
                
                configModule.setCssSnippet(cssSnippet); 
                configModule.setIcon(icon);
                configModule.setName(name);
                configModule.setUrl(url);
                configModule.setType(type);
                configModule.setJsSnippet(jsSnippet);
                
                // Modules are keyed by url, so a later entry with the same url replaces an earlier
                // one.
                map.put(url, configModule);
            }
            catch(Exception e)
            {
                ErrorReporter.report(e);
            }
        }
        
        return map;
    }
    
    /**
     * Returns null for a null object or a missing key. A JSON null value comes back as
     * JSONObject.NULL, whose text is "null".
     */
    private static String readStringOrNull(JSONObject jsonObject, String name)
    {
        try
        {
            if(jsonObject == null)
                return null;
            
            Object obj = jsonObject.get(name);
            
            return obj == null ? null : obj.toString();
        }
        catch(JSONException e)
        {
            return null;
        }
    }
    
    /**
     * Must return a stream the parser can read, because load parses it straight away.
     */
    public abstract InputStream openStream(Context context) throws IOException;
    /**
     * Receives the same stream openStream returned, which may be null, and the parsed JSON or
     * null.
     */
    public abstract void closeStream( Context context, InputStream is, JSONObject json ) throws IOException;
}
