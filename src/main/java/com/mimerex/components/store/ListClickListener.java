package com.mimerex.components.store;

import android.view.View;

import com.armanframework.UI.widget.dialog.DialogListener;
import com.mimerex.ResourceIds;
import com.mimerex.StringIds;
import com.mimerex.common.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The buttons of a list row: buy puts one of the product into the basket, favorite toggles the
 * product's mark. The buy dialog's continue button leaves the list as it is.
 */
class ListClickListener implements View.OnClickListener, DialogListener {

	private StoreProductsList list;

	ListClickListener(StoreProductsList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		JSONObject product = (JSONObject) v.getTag();
		if (v.getId() == ResourceIds.btnFavorite) {
			boolean favorite = StoreUtils.toggleFavorite(list.page, JsonUtils.getString(product, "id", ""));
			v.setBackgroundDrawable((favorite ? list.favoriteAltStyle : list.favoriteStyle).createBackground(list.page));
			list.showMessage(list.page.getString(favorite ? StringIds.add_to_favorite_success
					: StringIds.delete_favorite_success));
			return;
		}
		// The row shows the discounted price, so the basket gets that one, as from the detail.
		try {
			product.put("specific_prices", list.computeDiscountedPrice(product,
					StoreUtils.cleanPrice(JsonUtils.getString(product, "price", ""))));
		} catch (JSONException e) {
		}
		StoreProductDetail.showBuyDialog(list.page, list.basket, product, 1, this,
				new FinalizeBuyListener(list.basket, list.attributes));
	}

	@Override
	public void onDialogClick() {
		StoreProductDetail.noOp();
	}
}
