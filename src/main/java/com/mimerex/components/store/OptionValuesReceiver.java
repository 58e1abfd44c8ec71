package com.mimerex.components.store;

import com.mimerex.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the answer's option values in the loader, then calls back. Without them nothing is called:
 * the detail then shows no colours.
 */
class OptionValuesReceiver implements RequestListener {

	private OptionValuesLoader loader;
	private JsonArrayListener callback;

	OptionValuesReceiver(OptionValuesLoader loader, JsonArrayListener callback) {
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		try {
			loader.optionValues = new JSONObject(response).getJSONArray("product_option_values");
		} catch (JSONException e) {
			return;
		}
		callback.onLoaded(loader.optionValues);
	}

	@Override
	public void onError(String message) {
	}
}
