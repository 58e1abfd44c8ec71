package com.mimerex.components.store;

import org.json.JSONArray;

/**
 * Once the product's options are read, has the detail show them on the UI thread.
 */
class ProductOptionsListener implements JsonArrayListener {

	private StoreProductDetail detail;

	ProductOptionsListener(StoreProductDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onLoaded(JSONArray optionValues) {
		StoreProductDetail.updateOnUiThread(detail);
	}
}
