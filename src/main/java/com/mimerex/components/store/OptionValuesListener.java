package com.mimerex.components.store;

import org.json.JSONArray;

/**
 * Once the option values are in, reads the detail's product options.
 */
class OptionValuesListener implements JsonArrayListener {

	private StoreProductDetail detail;

	OptionValuesListener(StoreProductDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onLoaded(JSONArray optionValues) {
		StoreProductDetail.loadProductOptions(detail);
	}
}
