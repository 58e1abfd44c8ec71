/*
 * Chains the products request after the specific prices. Whatever array arrives, null included,
 * the request to list.apiUrl starts with the store's ws_key. Its answer goes to list.loadListener.
 */
package com.mimerex.components.store;

import com.mimerex.common.JsonUtils;
import com.mimerex.net.HttpRequestThread;

import org.json.JSONArray;

/**
 * Starts the list's products request once the specific prices are in.
 */
class ProductsLoadListener implements JsonArrayListener {

	private StoreProductsList list;

	ProductsLoadListener(StoreProductsList list) {
		this.list = list;
	}

	@Override
	public void onLoaded(JSONArray specificPrices) {
		HttpRequestThread worker = new HttpRequestThread(list.apiUrl, list.page, list.loadListener);
		worker.apiKey = JsonUtils.getString(list.attributes, "ws_key", "");
		worker.init();
		worker.start();
	}
}
