// Stand-in for the Socialize social library, used here because that library is not served by any registry.
// It keeps the properties, credentials and Facebook app id it is given and fetches nothing.
package com.socialize.config;

import java.util.Properties;

public class SocializeConfig {
	public final Properties properties = new Properties();
	public String consumerKey;
	public String consumerSecret;
	public String facebookAppId;

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	public void setSocializeCredentials(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public void setFacebookAppId(String facebookAppId) {
		this.facebookAppId = facebookAppId;
	}
}
