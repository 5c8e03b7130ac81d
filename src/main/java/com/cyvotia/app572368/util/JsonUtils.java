/*
 * Parses a UTF-8 stream into a JSONObject and reads optional string fields from it.
 */
package com.cyvotia.app572368.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
	public static final JSONObject parseJson(InputStream in) throws IOException, JSONException  {
		String data = IoUtils.readText(in, "UTF-8");
		return new JSONObject(data);
	}
    public static String getStringOrEmpty(JSONObject body,String key) throws JSONException {
        // A missing key and an explicit JSON null both give an empty string.
        if(body.has(key)&&!body.isNull(key)) {
            return body.getString(key);
        } else {
            return "";
        }
    }
}
