package com.mimerex.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public final class JsonUtils {

	private JsonUtils() {
	}

	/** The named value as text; fallback when the object or the name is missing. */
	public static String getString(JSONObject object, String name, String fallback) {
		if (object == null || object.isNull(name))
			return fallback;
		return object.optString(name, fallback);
	}

	/** The text encoded for a query parameter of a web service address. */
	public static String escapeQuery(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
