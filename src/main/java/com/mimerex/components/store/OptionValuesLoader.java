/*
 * Keeps the store's product option values (id, color and name) in one shared loader. The first
 * getInstance call fixes the page, and later calls return the same object and ignore their
 * argument. While optionValues is null, each load call starts its own background HTTP request,
 * using the "ws_key" attribute as the API key and passing this loader and the callback to an
 * OptionValuesReceiver. Once optionValues is set, load calls the callback at once on the caller's
 * thread.
 */
package com.mimerex.components.store;

import com.mimerex.FirstPage;
import com.mimerex.common.JsonUtils;
import com.mimerex.net.HttpRequestThread;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A singleton class used for asynchronously loading the complete list of option values from the online store.
 */
public final class OptionValuesLoader {

	private static OptionValuesLoader instance;
    public static OptionValuesLoader getInstance(FirstPage page) {
    	if (instance == null)
    		instance = new OptionValuesLoader(page);
		return instance;
    }
    
    FirstPage page;
	JSONArray optionValues;

	private OptionValuesLoader(FirstPage page) {
		this.page = page;
	}
    
	public final void load(final JsonArrayListener callback, String link, final JSONObject attributes) {
		if (this.optionValues == null) {
			String url = link + "api/product_option_values/?display=[id,color,name]&output_format=JSON";
			HttpRequestThread worker = new HttpRequestThread(url, page, new OptionValuesReceiver(this, callback));
			worker.apiKey = JsonUtils.getString(attributes, "ws_key", "");
			worker.init();
			worker.start();
		}
		else 
			callback.onLoaded(this.optionValues);
	}
}
