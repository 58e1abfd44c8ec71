package com.mimerex.components.store;

import com.mimerex.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the answer's specific prices in the loader, then calls back. Without them the callback
 * still runs, with null, so the products load at their regular prices.
 */
class SpecificPricesReceiver implements RequestListener {

	private SpecificPricesLoader loader;
	private JsonArrayListener callback;

	SpecificPricesReceiver(SpecificPricesLoader loader, JsonArrayListener callback) {
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		try {
			loader.specificPrices = new JSONObject(response).getJSONArray("specific_prices");
		} catch (JSONException e) {
		}
		callback.onLoaded(loader.specificPrices);
	}

	@Override
	public void onError(String message) {
		callback.onLoaded(null);
	}
}
