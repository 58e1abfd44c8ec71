package com.mimerex.components.store;

import org.json.JSONArray;

/**
 * Called back by the loaders with the list they loaded.
 */
interface JsonArrayListener {
	void onLoaded(JSONArray array);
}
