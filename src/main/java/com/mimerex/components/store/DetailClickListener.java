package com.mimerex.components.store;

import android.view.View;
import android.view.ViewGroup;

import com.mimerex.common.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A colour swatch's tap: selects it alone and has the product go into the basket with that option.
 */
class DetailClickListener implements View.OnClickListener {

	private StoreProductDetail detail;

	DetailClickListener(StoreProductDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		ViewGroup swatches = (ViewGroup) v.getParent();
		for (int i = 0; i < swatches.getChildCount(); i++)
			swatches.getChildAt(i).setSelected(swatches.getChildAt(i) == v);
		try {
			detail.product.put("id_product_option_value", JsonUtils.getString((JSONObject) v.getTag(), "id", ""));
		} catch (JSONException e) {
		}
	}
}
