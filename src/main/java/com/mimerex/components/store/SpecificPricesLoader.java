package com.mimerex.components.store;

import com.mimerex.FirstPage;
import com.mimerex.common.JsonUtils;
import com.mimerex.net.HttpRequestThread;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A singleton class used for asynchronously loading the shop's specific prices, which
 * StoreProductsList.computeDiscountedPrice reads.
 */
public final class SpecificPricesLoader {

	private static SpecificPricesLoader instance;

	/**
	 * The page from the first call is kept, and pages passed later are ignored.
	 */
	public static SpecificPricesLoader getInstance(FirstPage page) {
		if (instance == null)
			instance = new SpecificPricesLoader(page);
		return instance;
	}

	FirstPage page;
	JSONArray specificPrices;

	private SpecificPricesLoader(FirstPage page) {
		this.page = page;
	}

	/** Null until the first answer came. */
	public JSONArray getSpecificPrices() {
		return specificPrices;
	}

	public final void load(final JsonArrayListener callback, String link, final JSONObject attributes) {
		// Every call made before specificPrices is filled starts its own request.
		if (this.specificPrices == null) {
			String url = link + "api/specific_prices?display=[id_product,price,reduction]&output_format=JSON";
			HttpRequestThread worker = new HttpRequestThread(url, page, new SpecificPricesReceiver(this, callback));
			worker.apiKey = JsonUtils.getString(attributes, "ws_key", "");
			worker.init();
			worker.start();
		}
		else
			callback.onLoaded(this.specificPrices);
	}
}
