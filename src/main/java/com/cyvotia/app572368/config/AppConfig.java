/*
 * Holds the settings parsed from the app's JSON config. ConfigLoader, in the same package, fills
 * it through protected setters, so code in other packages can only read most fields. The social
 * keys, third-party key, version and user have public setters and can be changed later. The login
 * and untrusted-SSL flags are stored as primitives and handed out boxed.
 */
package com.cyvotia.app572368.config;

import java.util.Map;

public final class AppConfig
{
	/**
	 * The colours and header options parsed from the configuration section.
	 */
	private HeaderStyle   style;
	/**
	 * The first module in the modules map, or null when no module parsed.
	 */
	private ConfigModule  primaryModule;
	private String        displayName; 
	/**
	 * Comes from application.pk, which must be integer text or loading fails.
	 */
	private int           appId;
	/**
	 * Stays "" until the loader sets it from build.pk.
	 */
	private String        buildId     = "";
	/**
	 * The device identifier from TelephonyManager.
	 */
	private String        deviceId;
	/**
	 * Comes from the top-level cyvotia_host value, trimmed.
	 */
	private String        serverHost;
	private String        user;
	
	private String        socialConsumerKey;
	private String        socialConsumerSecret;
	/**
	 * Only set from a third_party_auths entry whose company is 1. It stays null when there is
	 * none, and when several match, the last one wins.
	 */
	private String        thirdPartyKey;
	/**
	 * Starts as true, but ConfigLoader writes false whenever socialize_enabled is missing or null.
	 */
	private boolean       socialEnabled = true;
	
	/**
	 * This field and the four below stay null if reading their key threw JSONException.
	 */
	private String        adType;
	private String        adTag;
	private String        adUponDisplayType;
	private String        urbanAirshipAppKey;
	private String        urbanAirshipAppSecret;
	
	
	/**
	 * Stays false unless configuration.login can be read as a boolean.
	 */
	private boolean       login;
	private String        loginUrl;
	/**
	 * Stays false unless application.allow_untrusted_ssl_certificates can be read as a boolean.
	 */
	private boolean       allowUntrustedSsl;
	
	/**
	 * A LinkedHashMap from module url to ConfigModule, in the order the modules array lists them.
	 */
	private Map           modules;
	
	private String        splashUrl;

	public final HeaderStyle getStyle() {
        return style;
    }

    protected final void setStyle(HeaderStyle style) {
        this.style = style;
    }

    public final ConfigModule getPrimaryModule() {
        return primaryModule;
    }

    protected final void setPrimaryModule(ConfigModule primaryModule) {
        this.primaryModule = primaryModule;
    }

    public final String getDisplayName() {
        return displayName;
    }

    protected final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final int getAppId() {
        return appId;
    }

    protected final void setAppId(int appId) {
        this.appId = appId;
    }
    
    public final String getBuildId() 
    {
        return this.buildId;
    }
    
    protected final void setBuildId(String buildId) {
        this.buildId = buildId;
    }
    public final String getDeviceId() 
    {
        return deviceId;
    }
    
    protected final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    
    public final String getServerHost()
    {
        return serverHost;
    }
    
    protected final void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }
    
    public final String getAdType()
    {
        return adType;
    }
    
    protected final void setAdType(String adType) {
        this.adType = adType;
    }
    
    public final String getAdTag()
    {
        return adTag;
    }
    
    protected final void setAdTag(String adTag) {
        this.adTag = adTag;
    }
    
    /**
     * Boxes the primitive, so the result is never null.
     */
    public final Boolean isLogin()
    {
        return Boolean.valueOf(login);
    }
    
    protected final void setLogin(boolean login) {
        this.login = login;
    }
    
    public final String getLoginUrl()
    {
        return loginUrl;
    }
    
    protected final void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }
    
    /**
     * Boxes the primitive, so the result is never null.
     */
    public final Boolean isAllowUntrustedSsl()
    {
        return Boolean.valueOf(allowUntrustedSsl);
    }
    
    protected final void setAllowUntrustedSsl(boolean allowUntrustedSsl) {
        this.allowUntrustedSsl = allowUntrustedSsl;
    }
    
    /**
     * Returns the loader's map itself, so changes a caller makes are seen by every other reader.
     */
    public final Map getModules()
    {
        return modules;
    }
    
    protected final void setModules(Map modules) {
        this.modules = modules;
    }

    public final String getSplashUrl() {
        return splashUrl;
    }
    
    protected final void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }

    public final String getSocialConsumerKey() {
        return socialConsumerKey;
    }

    public final void setSocialConsumerKey(String socialConsumerKey) {
        this.socialConsumerKey = socialConsumerKey;
    }

    public final String getSocialConsumerSecret() {
        return socialConsumerSecret;
    }

    public final void setSocialConsumerSecret(String socialConsumerSecret) {
        this.socialConsumerSecret = socialConsumerSecret;
    }

    public final String getThirdPartyKey() {
        return thirdPartyKey;
    }

    public final void setThirdPartyKey(String thirdPartyKey) {
        this.thirdPartyKey = thirdPartyKey;
    }

    public final boolean isSocialEnabled() {
        return socialEnabled;
    }

    public final void setSocialEnabled(boolean socialEnabled) {
        this.socialEnabled = socialEnabled;
    }

    /**
     * Comes from application.version_no, trimmed.
     */
    private String version;
    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getUser() {
        return this.user;
    }

    public final void setUser(String user) {
        this.user = user;
    }

    public final String getAdUponDisplayType() {
        return adUponDisplayType;
    }

    protected final void setAdUponDisplayType(String adUponDisplayType) {
        this.adUponDisplayType = adUponDisplayType; 
    }
    
    public final String getUrbanAirshipAppKey()
    {
        return this.urbanAirshipAppKey;
    }
    
    protected final void setUrbanAirshipAppKey(String urbanAirshipAppKey){
        this.urbanAirshipAppKey = urbanAirshipAppKey;
    }

    public final String getUrbanAirshipAppSecret()
    {
        return this.urbanAirshipAppSecret;
    }
    
    protected final void setUrbanAirshipAppSecret(String urbanAirshipAppSecret){
        this.urbanAirshipAppSecret = urbanAirshipAppSecret;
    }
}
