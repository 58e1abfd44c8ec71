package com.mimerex.components.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.armanframework.utils.convert.ConvertUtils;
import com.mimerex.FirstPage;
import com.mimerex.common.JsonUtils;
import com.mimerex.common.ViewStyle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's styles, price texts, favorite marks and basket. The marks and the basket are kept on
 * the device, so they outlive a screen.
 */
public final class StoreUtils {

	private static JSONObject styles = new JSONObject();

	private StoreUtils() {
	}

	/** FirstPage hands over the named styles of the settings. */
	public static void setStyles(JSONObject settingsStyles) {
		styles = settingsStyles;
	}

	/** The named style of the settings, or null when they have none by that name. */
	public static ViewStyle getStyle(String name) {
		JSONObject style = styles.optJSONObject(name);
		return style == null ? null : new ViewStyle(style, (byte) 0);
	}

	public static String getImageUrl(String link, String idproduct, String idimg) {
		return link + "images/products/" + idproduct + "/" + idimg;
	}

	/** Drops the web service's decimal part: "150000.000000" gives "150000". */
	public static String cleanPrice(String price) {
		int point = price.indexOf('.');
		return point < 0 ? price : price.substring(0, point);
	}

	/** Groups the digits by three, Latin or Persian alike: "1500000" gives "1,500,000". */
	public static String formatPrice(String price) {
		StringBuilder result = new StringBuilder(price);
		for (int i = result.length() - 3; i > 0; i -= 3)
			result.insert(i, ',');
		return result.toString();
	}

	private static SharedPreferences store(FirstPage page) {
		return page.getSharedPreferences("store", Context.MODE_PRIVATE);
	}

	public static boolean isFavorite(FirstPage page, String idproduct) {
		return store(page).getBoolean("favorite_" + idproduct, false);
	}

	/** Marks or unmarks the product; returns whether it is a favorite now. */
	public static boolean toggleFavorite(FirstPage page, String idproduct) {
		boolean favorite = !isFavorite(page, idproduct);
		store(page).edit().putBoolean("favorite_" + idproduct, favorite).commit();
		return favorite;
	}

	/** The basket's lines: id, name, price, the chosen option and count. */
	public static JSONArray getBasket(FirstPage page) {
		try {
			return new JSONArray(store(page).getString("basket", "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	public static void clearBasket(FirstPage page) {
		store(page).edit().remove("basket").commit();
	}

	/**
	 * Adds count of the product at the price the detail shows: its positive "specific_prices", else
	 * its cleaned price. A line of the same product and option gets the count added.
	 */
	public static void addToBasket(JSONObject product, int count, FirstPage page) {
		String price = JsonUtils.getString(product, "specific_prices", "");
		if (ConvertUtils.parseInt(price, 0) <= 0)
			price = cleanPrice(JsonUtils.getString(product, "price", ""));
		String id = JsonUtils.getString(product, "id", "");
		String option = JsonUtils.getString(product, "id_product_option_value", "");
		JSONArray basket = getBasket(page);
		try {
			JSONObject line = null;
			for (int i = 0; i < basket.length() && line == null; i++) {
				JSONObject l = basket.getJSONObject(i);
				if (l.getString("id").equals(id) && l.getString("option").equals(option))
					line = l;
			}
			if (line == null) {
				line = new JSONObject().put("id", id).put("option", option).put("price", price)
						.put("name", JsonUtils.getString(product, "name", "")).put("count", 0);
				basket.put(line);
			}
			line.put("count", line.getInt("count") + count);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		store(page).edit().putString("basket", basket.toString()).commit();
	}

	public static int getTotalCount(FirstPage page) {
		JSONArray basket = getBasket(page);
		int count = 0;
		for (int i = 0; i < basket.length(); i++)
			count += basket.optJSONObject(i).optInt("count");
		return count;
	}

	public static int getTotalAmount(FirstPage page) {
		JSONArray basket = getBasket(page);
		int amount = 0;
		for (int i = 0; i < basket.length(); i++) {
			JSONObject line = basket.optJSONObject(i);
			amount += line.optInt("count") * ConvertUtils.parseInt(line.optString("price"), 0);
		}
		return amount;
	}
}
