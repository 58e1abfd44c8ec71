/*
 * Builds colour swatches from two lists: the shop-wide option values the loader singleton holds
 * and the detail's productOptionValues. A value gets a swatch only when it has a colour and its id
 * is among the product's values. The swatch row goes into the colour label's parent right after
 * the label. The label becomes visible only when at least one swatch was made. It adds views, so
 * it belongs on the UI thread.
 */
package com.mimerex.components.store;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.armanframework.utils.convert.ConvertUtils;
import com.mimerex.common.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the option values of the detail's product that have a colour as swatches under the colour
 * label. Tapping one selects it through the detail's clickListener.
 */
class DetailUpdateRunnable implements Runnable {

	private StoreProductDetail detail;

	DetailUpdateRunnable(StoreProductDetail detail) {
		this.detail = detail;
	}

	@Override
	public void run() {
		// This list covers the whole shop; belongsToProduct narrows it to this product.
		JSONArray values = OptionValuesLoader.getInstance(detail.page).optionValues;
		LinearLayout swatches = new LinearLayout(detail.page);
		int size = ConvertUtils.dpToPx(36, detail.page);
		int gap = ConvertUtils.dpToPx(6, detail.page);
		for (int i = 0; i < values.length(); i++) {
			JSONObject value = values.optJSONObject(i);
			String color = JsonUtils.getString(value, "color", "");
			if (color.length() == 0 || !belongsToProduct(JsonUtils.getString(value, "id", "")))
				continue;
			View swatch = new View(detail.page);
			// Color.parseColor reads forms like "#RRGGBB"; text it can't read throws
			// IllegalArgumentException.
			int rgb = Color.parseColor(color);
			swatch.setBackgroundDrawable(StoreProductDetail.createSelectionDrawable(rgb, rgb,
					ConvertUtils.dpToPx(3, detail.page)));
			// The tag carries the whole value, so DetailClickListener can read its "id".
			swatch.setTag(value);
			swatch.setOnClickListener(detail.clickListener);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(gap, gap, gap, gap);
			swatches.addView(swatch, lp);
		}
		if (swatches.getChildCount() == 0)
			return;
		ViewGroup parent = (ViewGroup) detail.colorLabel.getParent();
		// indexOfChild + 1 places the row directly after the label in the parent's child order.
		parent.addView(swatches, parent.indexOfChild(detail.colorLabel) + 1);
		detail.colorLabel.setVisibility(View.VISIBLE);
	}

	/**
	 * A linear pass over the product's values for each check; a value without "id" compares as "".
	 */
	private boolean belongsToProduct(String id) {
		for (int i = 0; i < detail.productOptionValues.length(); i++)
			if (JsonUtils.getString(detail.productOptionValues.optJSONObject(i), "id", "").equals(id))
				return true;
		return false;
	}
}
