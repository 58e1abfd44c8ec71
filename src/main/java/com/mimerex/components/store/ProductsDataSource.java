/*
 * Supplies the rows of the store's product list from list.items, building each row anew in code.
 * Each row starts its image download and picks the price to show. It adds two styled buttons that
 * share the list's clickListener, which tells them apart by id and reads the product from the tag.
 * The list's background style is applied once, when the data source is made.
 */
package com.mimerex.components.store;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.armanframework.UI.widget.list.adapter.ListDataSource;
import com.armanframework.utils.convert.ConvertUtils;
import com.armanframework.utils.font.FontUtils;
import com.mimerex.FirstPage;
import com.mimerex.ResourceIds;
import com.mimerex.StringIds;
import com.mimerex.common.JsonUtils;
import com.mimerex.common.ViewStyle;
import com.mimerex.components.OnlineImageView;

import org.json.JSONObject;

/**
 * One row for each of the list's items: image, name, price, and the buy and favorite buttons.
 */
class ProductsDataSource implements ListDataSource {

	private StoreProductsList list;

	ProductsDataSource(StoreProductsList list) {
		this.list = list;
		// bgStyle and productBgStyle are optional; without them the default backgrounds stay.
		if (list.bgStyle != null)
			list.setBackgroundDrawable(list.bgStyle.createBackground(list.page));
	}

	@Override
	public int getCount() {
		// items stays null until ProductsRequestListener fills it, so the list has no rows before
		// then.
		return list.items == null ? 0 : list.items.length();
	}

	@Override
	public View getView(int position) {
		FirstPage page = list.page;
		// optJSONObject gives null for a non-object entry; JsonUtils.getString then returns the
		// fallbacks.
		JSONObject item = list.items.optJSONObject(position);
		String id = JsonUtils.getString(item, "id", "");
		LinearLayout row = new LinearLayout(page);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int gap = ConvertUtils.dpToPx(5, page);
		row.setPadding(gap, gap, gap, gap);
		if (list.productBgStyle != null)
			row.setBackgroundDrawable(list.productBgStyle.createBackground(page));

		OnlineImageView image = new OnlineImageView(page);
		// imageSize is in dp and converted here, so the image is the same square size on any
		// density.
		int size = ConvertUtils.dpToPx(list.imageSize, page);
		row.addView(image, new LinearLayout.LayoutParams(size, size));
		// The download runs on its own thread; the image stays empty until it arrives, or for good
		// if loading fails.
		image.setImageUrl(StoreUtils.getImageUrl(list.link, id, JsonUtils.getString(item, "id_default_image", "")));

		LinearLayout texts = new LinearLayout(page);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(gap, 0, gap, 0);
		// Width 0 with weight 1 lets the text column take all the space the image and buttons
		// leave.
		row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		TextView name = new TextView(page);
		name.setText(JsonUtils.getString(item, "name", ""));
		name.setTextColor(0xFF333333);
		texts.addView(name);
		TextView price = new TextView(page);
		String regular = StoreUtils.cleanPrice(JsonUtils.getString(item, "price", ""));
		String discounted = list.computeDiscountedPrice(item, regular);
		// The discounted price is used only when it parses to a positive number. With regular
		// "150000" and discounted "120000" the row shows 120,000; with "0" or unreadable text it
		// shows 150,000. Digits are localized before grouping.
		price.setText(StoreUtils.formatPrice(ConvertUtils.localizeDigits(
				ConvertUtils.parseInt(discounted, 0) > 0 ? discounted : regular))
				+ " " + page.getString(StringIds.tomans));
		price.setTextColor(0xFFFB552F);
		texts.addView(price);

		addButton(row, ResourceIds.btnBuy, StringIds.buy, list.buyStyle, item);
		// Picks the alternate style for a marked product, the same choice ListClickListener makes
		// after a toggle.
		addButton(row, ResourceIds.btnFavorite, StringIds.favorite,
				StoreUtils.isFavorite(page, id) ? list.favoriteAltStyle : list.favoriteStyle, item);
		// Runs last, once every text view is in the row; the size is 0.9 of the base text size
		// scaled by textScale.
		FontUtils.applyFont(row, FontUtils.getTypeface(page), FontUtils.getBaseTextSize(page) * FontUtils.textScale * 0.9f);
		return row;
	}

	private void addButton(LinearLayout row, int id, int text, ViewStyle style, JSONObject item) {
		TextView button = new TextView(list.page);
		// The id is how ListClickListener tells the favorite button from the buy button.
		button.setId(id);
		button.setText(text);
		button.setTag(item);
		button.setGravity(Gravity.CENTER);
		int gap = ConvertUtils.dpToPx(8, list.page);
		button.setPadding(gap, 0, gap, 0);
		button.setOnClickListener(list.clickListener);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = ConvertUtils.dpToPx(4, list.page);
		row.addView(button, lp);
		// The screen size in dp is the base for the style's "N%" sizes; applyStyle gets the same
		// lp the button was added with.
		list.basket.applyStyle(ConvertUtils.pxToDp(list.page.getScreenWidth(), list.page),
				ConvertUtils.pxToDp(list.page.getScreenHeight(), list.page), button, style, lp);
	}
}
