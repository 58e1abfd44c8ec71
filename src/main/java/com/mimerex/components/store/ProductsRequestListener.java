/*
 * Parses the answer on the request's thread, then has the UI thread replace items and reset the
 * adapter's controller so the rows are rebuilt. A parse failure or a request error only shows a
 * message and keeps the current items.
 */
package com.mimerex.components.store;

import com.armanframework.UI.widget.list.adapter.ListAdapterWrapper;
import com.mimerex.StringIds;
import com.mimerex.net.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the answer's products into the list's items and has the list show them, on the UI thread.
 */
class ProductsRequestListener implements RequestListener, Runnable {

	private StoreProductsList list;
	private JSONArray products;

	ProductsRequestListener(StoreProductsList list) {
		this.list = list;
	}

	@Override
	public void onResponse(String response) {
		try {
			// Kept in a field so that run, called later on the UI thread, can read it.
			products = new JSONObject(response).getJSONArray("products");
		} catch (JSONException e) {
			list.showMessage(list.page.getString(StringIds.error_recieving_data));
			return;
		}
		list.page.runOnUiThread(this);
	}

	@Override
	public void onError(String message) {
		list.showMessage(message);
	}

	@Override
	public void run() {
		list.items = products;
		((ListAdapterWrapper) list.listView.getAdapter()).getController().reset();
	}
}
