/*
 * Lists the products of one store category, or the results of a name search, and opens the detail
 * screen for a tapped product. The constructor builds the request URL from the navigator's "key"
 * (a category id), or failing that from "text" (a search string). It then wires a ListView to a
 * ProductsDataSource through a ListAdapterWrapper. loadProducts first asks the shared
 * SpecificPricesLoader for discount data and passes it a ProductsLoadListener.
 * computeDiscountedPrice later uses that data when an item is tapped.
 */
package com.mimerex.components.store;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.armanframework.UI.widget.list.adapter.ListAdapterWrapper;
import com.armanframework.utils.convert.ConvertUtils;
import com.mimerex.FirstPage;
import com.mimerex.common.JsonUtils;
import com.mimerex.common.ViewStyle;
import com.mimerex.layout.LayoutManager;
import com.mimerex.net.RequestListener;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreProductsList extends LinearLayout implements
		AdapterView.OnItemClickListener {
	/**
	 * Each constructor overwrites this, so it always refers to the most recently built list.
	 */
	public static StoreProductsList instance;
	RequestListener loadListener = new ProductsRequestListener(this);
	View.OnClickListener clickListener = new ListClickListener(this);
	ViewStyle bgStyle;
	LayoutManager basket;
	protected JSONArray items;
	FirstPage page;
	Object categoryKey;
	String apiUrl;
	JSONObject attributes;
	String link;
	ViewStyle buyStyle, favoriteStyle, favoriteAltStyle, productBgStyle;
	int imageSize;
	ProductsDataSource dataSource;
	int displayMode;
	ListView listView;

	public StoreProductsList(FirstPage page, JSONObject attributes, ViewStyle bgStyle,
			LayoutManager basket, int displayMode, int imageSize) {
		super(page);
		instance = this;
		this.bgStyle = bgStyle;
		this.basket = basket;
		this.displayMode = displayMode;
		this.imageSize = imageSize;
		this.page = page;
		this.attributes = attributes;
		buyStyle = StoreUtils.getStyle("buyStyle");
		favoriteStyle = StoreUtils.getStyle("favorite");
		// Requires a "favorite" style to be defined. The copy has its normal and pressed images
		// swapped, so it shows the opposite look.
		favoriteAltStyle = favoriteStyle.copy();
		productBgStyle = StoreUtils.getStyle("product_bg");
		String img = favoriteAltStyle.backgroundImage;
		favoriteAltStyle.backgroundImage = favoriteAltStyle.pressedBackgroundImage;
		favoriteAltStyle.pressedBackgroundImage = img;

		link = JsonUtils.getString(this.attributes, "link", "");
		Hashtable hashtable = this.basket.getNavigator().parameters;
		categoryKey = (hashtable != null) ? hashtable.get("key") : null;

		// A category key takes precedence over search text. If neither is present, apiUrl stays
		// null and loadProducts does nothing.
		if ((hashtable != null) && (categoryKey != null)) {
			apiUrl = link
					+ "api/products?output_format=JSON&display=[id,id_default_image,name,price,wholesale_price,unit_price_ratio]&filter[id_category_default]="
					+ categoryKey.toString();
			
		} else if ((hashtable != null) && (hashtable.get("text") != null)) {
			String text = hashtable.get("text").toString();
			buildSearchUrl(text);
		}

		setOrientation(LinearLayout.VERTICAL);

		listView = new ListView(page);
		addView(listView);
		int l = ConvertUtils.dpToPx(5, page);
		// Adds 5 dp of padding above and below the list.
		listView.setPadding(0, l, 0, l);
		dataSource = new ProductsDataSource(this);
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
		listView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
		// With no divider and a transparent selector, tapped rows show no highlight.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ListAdapterWrapper adapter = new ListAdapterWrapper(dataSource);
		adapter.setListView(listView);
		assert adapter.getController() != null;
		adapter.getController().reset();
		listView.setAdapter(adapter);

	}

	/**
	 * Uses the first specific-price entry with the same id_product. Returns null if specific
	 * prices aren't loaded yet or no entry matches. The result is
	 * (int)(reduction * price * regularPrice) + regularPrice, e.g. price 2, reduction 0.5,
	 * regularPrice "100" gives 200. price * regular is int arithmetic and wraps past
	 * Integer.MAX_VALUE.
	 */
	final String computeDiscountedPrice(JSONObject product, String regularPrice) {
		JSONArray specificPricesArray = SpecificPricesLoader.getInstance(page).getSpecificPrices();
		if (specificPricesArray != null) {
			String selectedProductId = JsonUtils.getString(product, "id", "");

			for (int index = 0; index < specificPricesArray.length(); index++) {
				try {
					JSONObject object = specificPricesArray.getJSONObject(index);
					if (JsonUtils.getString(object, "id_product", "").compareTo(
							selectedProductId) == 0) {
						int price = ConvertUtils
								.parseInt(StoreUtils.cleanPrice(JsonUtils.getString(object, "price", "")), 0);
						float reduction = ConvertUtils.parseFloat(JsonUtils.getString(object,
								"reduction", ""), 0.0F);
						int regular = ConvertUtils.parseInt(regularPrice, 0);
						int finalPrice = (int) (reduction * (price * regular)) + regular;
						return String.valueOf(finalPrice);
					}
				} catch (JSONException e) {
				}
			}

			return null;
		}
		return null;
	}
	
	
	final void buildSearchUrl(String text)
	{
		String filterName = JsonUtils.escapeQuery(text);
		// %25 is the URL encoding of '%', so the server receives the escaped text wrapped as
		// %[text]%.
		apiUrl = link
		+ "api/products?output_format=JSON&display=[id,id_default_image,name,price,wholesale_price,unit_price_ratio,description]&filter[name]=%25["
		+ filterName + "]%25";
	}

	public final void loadProducts() {
		if ((apiUrl != null) && (apiUrl.length() > 0)) {
			// Products are not requested here directly. Loading starts with the specific prices,
			// so discounts are available once ProductsLoadListener runs.
			SpecificPricesLoader.getInstance(page).load(new ProductsLoadListener(this), link, attributes);
		}
	}

	public final void showMessage(final String message) {
		// Posts to the UI thread, so this can be called from a request thread.
		page.runOnUiThread(new ShowMessageRunnable(this, message));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		final JSONObject action = new JSONObject();
		JSONObject ds = new JSONObject();
		JSONObject style = new JSONObject();

		try {
			style.put("width", "100%");
			ds.put("style", style);
			ds.put("playstyle", JsonUtils.getString(attributes, "playstyle", ""));
			ds.put("key", JsonUtils.getString(attributes, "key", ""));
			ds.put("link", link);
			// The detail screen is opened by type, with the list's own attributes passed under
			// "attributs".
			action.put("type", "storeProductDetail");
			action.put("attributs", attributes);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject product = null;
		try {
			product = this.items.getJSONObject(position);
			// Stores the discounted price as a string. When computeDiscountedPrice returns null,
			// JSONObject.put removes the key, and the detail view falls back to the regular price.
			product.put("specific_prices", 
					computeDiscountedPrice(
							 product,
							StoreUtils.cleanPrice(JsonUtils.getString(product, "price", ""))));
		} catch (JSONException e) {
		}

		Hashtable ht = new Hashtable();
		ht.put("key", product);

		// The pending action is cleared before the navigator opens the detail screen, with the
		// product under "key".
		this.basket.getNavigator().pendingAction = null;
		this.basket.getNavigator().open(action, ht);

	}
}
