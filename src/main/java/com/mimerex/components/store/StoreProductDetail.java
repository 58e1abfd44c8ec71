package com.mimerex.components.store;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.armanframework.UI.widget.dialog.ConfirmDialog;
import com.armanframework.UI.widget.dialog.DialogListener;
import com.armanframework.utils.convert.ConvertUtils;
import com.armanframework.utils.font.FontUtils;
import com.mimerex.FirstPage;
import com.mimerex.LayoutIds;
import com.mimerex.ResourceIds;
import com.mimerex.StringIds;
import com.mimerex.common.JsonUtils;
import com.mimerex.common.ViewStyle;
import com.mimerex.components.FormSpinner;
import com.mimerex.components.OnlineImageView;
import com.mimerex.layout.LayoutManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail view for one product: image, title, prices, buy button and count selector. The product
 * object comes from the navigator parameter "key", which StoreProductsList.onItemClick fills with
 * the tapped item.
 */
public class StoreProductDetail extends LinearLayout {

	private String mode = "";
	FirstPage page;
	JSONArray productOptionValues, combinations;
	JSONObject attributes, product;
	private int width, size;
	FormSpinner countSpinner;
	EditText countInput;
	LayoutManager basket;
	private TextView buyButton, titleView;
	TextView colorLabel;
	String link;
	LinearLayout content;
	private float scale;
	private ViewStyle buyStyle;

	public StoreProductDetail(FirstPage page, final JSONObject attributes,
			LayoutManager basket, int size, int maxHeight) {
		super(page);
		this.page = page;
		this.attributes = attributes;
		this.basket = basket;
		// The field width gets the size argument and the field size gets maxHeight. Inside this
		// constructor, a bare "size" means the parameter, which is the width, not the field.
		this.width = size;
		this.size = maxHeight;
		link = JsonUtils.getString(this.attributes, "link", "");
		mode = JsonUtils.getString(this.attributes, "mode", "");
		setOrientation(LinearLayout.VERTICAL);
		scale = (float) (FontUtils.getBaseTextSize(this.page) * 0.8f);
		buyStyle = StoreUtils.getStyle("buy2");
		content = (LinearLayout) this.page.getLayoutInflater().inflate(
				LayoutIds.store_detail, null);

		addView(content);
		colorLabel = (TextView) content.findViewById(ResourceIds.lblColor);
		LayoutParams detailLp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		content.setLayoutParams(detailLp);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		// When the entry came from StoreProductsList, "specific_prices" has already been written
		// into this object by computeDiscountedPrice.
		product = (JSONObject) this.basket.getNavigator().parameters.get("key");

		// بارگذاری تصویر کوچک
		OnlineImageView img = (OnlineImageView) this
				.findViewById(ResourceIds.lblImage);

		String idimg = JsonUtils.getString(product, "id_default_image", "");
		String idproduct = JsonUtils.getString(product, "id", "");
		img.setImageUrl(StoreUtils.getImageUrl(link, idproduct, idimg));
		// The width is converted to pixels first and then scaled to 40%.
		int imgsize = (int) (ConvertUtils.dpToPx(size, this.page) * 0.4);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img
				.getLayoutParams();
		lp.width = imgsize;
		lp.height = imgsize;
		img.setLayoutParams(lp);

		// This scales in dp before converting and truncates to a whole dp, e.g. size 301 gives
		// (int) 270.9 = 270 dp.
		int uwidth = ConvertUtils.dpToPx((int) (size * 0.9), this.page);
		titleView = (TextView) this.findViewById(ResourceIds.lblTitle);
		titleView.setText(JsonUtils.getString(product, "name", ""));

		titleView.setTypeface(FontUtils.getTypeface(this.page));

		// ســـــــــــــــــــــــــايز قيمـت
		TextView price = (TextView) this.findViewById(ResourceIds.lblPrice);
		price.setBackgroundDrawable(ViewStyle.createRoundedDrawable(0xFFEFF0F4, 0xFFEFF0F4,
				ConvertUtils.dpToPx(15, this.page), 0xFFEFF0F4));

		{
			View can = this.findViewById(ResourceIds.llPrice);
			LayoutParams l1 = (LayoutParams) can.getLayoutParams();
			// The price block takes 38% of the width, in dp.
			l1.width = ConvertUtils.dpToPx((int) (size * 0.38), this.page);
			can.setLayoutParams(l1);
		}
		TextView priceSpecific = (TextView) this
				.findViewById(ResourceIds.lblDiscount);
		// lblDiscount holds the regular price when a specific price applies, so it is drawn struck
		// through.
		priceSpecific.setPaintFlags(priceSpecific.getPaintFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);
		String wholesalePrice = ConvertUtils.localizeDigits(StoreUtils.cleanPrice(JsonUtils.getString(product, "price", "")));

		String prices = ConvertUtils.localizeDigits(JsonUtils.getString(product, "specific_prices", ""));

		// "specific_prices" may be missing, empty, the text "false" or zero. A null from
		// computeDiscountedPrice removes the key, so getString returns "". In all these cases the
		// regular price is shown instead.
		if (prices != null && prices.length() > 0
				&& prices.compareTo("false") != 0
				&& ConvertUtils.parseInt(prices, 0) > 0) {
			// With a specific price, the large label shows that price and the struck-through label
			// shows the regular one.
			price.setText(StoreUtils.formatPrice(StoreUtils.cleanPrice(prices)) + " "
					+ this.page.getString(StringIds.tomans));
			if (wholesalePrice != null && wholesalePrice.length() > 0) {
				priceSpecific.setText(StoreUtils.formatPrice(wholesalePrice) + " "
						+ this.page.getString(StringIds.tomans));
			}
		} else {
			if (wholesalePrice != null && wholesalePrice.length() > 0
					&& wholesalePrice.compareTo("false") != 0
					&& ConvertUtils.parseInt(wholesalePrice, 0) > 0) {
				price.setText(StoreUtils.formatPrice(wholesalePrice) + " "
						+ this.page.getString(StringIds.tomans));
			} else {
				// A "-" is shown when neither price is a positive number.
				price.setText("-");
			}
		}

		TextView btnBuy = (TextView) findViewById(ResourceIds.btnBuy);
		btnBuy.setOnClickListener(new BuyClickListener(this));

		// This replaces the layout params set earlier, so the view's width becomes 90% of size
		// rather than fill-parent.
		this.setLayoutParams(new AbsListView.LayoutParams(uwidth,
				LayoutParams.WRAP_CONTENT));

		buyButton = (TextView) this.findViewById(ResourceIds.btnBuy);
		this.basket.applyStyle(this.width, this.size, this.buyButton, buyStyle,
				(LinearLayout.LayoutParams) this.buyButton.getLayoutParams());

		setupCountSpinner();

		// applyFont sets every text size under content. The per-label sizes below must come after
		// it, or it would overwrite them.
		FontUtils.applyFont(content, FontUtils.getTypeface(this.page), scale * FontUtils.textScale);
		((TextView) this.findViewById(ResourceIds.lblCountTitle)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, (float)(scale * FontUtils.textScale * 1.4));
		((TextView) this.findViewById(ResourceIds.lblPrice)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, (float)(scale * FontUtils.textScale * 1.3));
		((TextView) this.findViewById(ResourceIds.lblPriceTitle)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, (float)(scale * FontUtils.textScale * .85));
		((TextView) this.findViewById(ResourceIds.lblDiscount)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, (float)(scale * FontUtils.textScale * .85));

		// load background
		ViewStyle bg = StoreUtils.getStyle("details_bg");
		// Without a "details_bg" style, the backgrounds from the inflated layout stay.
		if (bg!=null)
		{
			((LinearLayout)content.findViewById(ResourceIds.llstore_bg_up)).setBackgroundDrawable(new BitmapDrawable(bg.loadBackgroundBitmap(this.page)));
			titleView.setBackgroundDrawable(new BitmapDrawable(bg.loadPressedBitmap(this.page)));
		}

		// The loader keeps the first result, so from the second detail view on, the listener runs
		// at once on this thread.
		OptionValuesLoader loader = OptionValuesLoader.getInstance(this.page);
		loader.load(new OptionValuesListener(this), link, this.attributes);
	}

	// Background that shows a red outline while the view is selected
	static Drawable createSelectionDrawable(int normalColor, int selectedColor, int strokeWidth) {
		StateListDrawable drawable = new StateListDrawable();
		GradientDrawable selected = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[]{selectedColor, selectedColor, selectedColor});
		selected.setCornerRadius(0.0F);
		selected.setStroke(strokeWidth, 0xFFFF0000);
		// The selected state must be added before the empty state set. StateListDrawable uses the
		// first match, and an empty set matches every state.
		drawable.addState(new int[]{android.R.attr.state_selected}, selected);
		GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[]{normalColor, normalColor, normalColor});
		drawable.addState(new int[0], normal);
		return drawable;
	}

	public static void showBuyDialog(final FirstPage page,
			final LayoutManager basket, final JSONObject product, int size,
			DialogListener cResult, DialogListener noCallback) {
		// The product is added to the basket before the dialog opens, whichever button is pressed
		// afterwards.
		StoreUtils.addToBasket(product, size, page);

		StoreBasketButton.refresh(page);

		// applyStyle receives the screen size in dp, the same unit the detail view passes for its
		// own sizes.
		int spareSpace = page.getScreenWidth();
		int spareSpaceHeight = page.getScreenHeight();
		spareSpace = ConvertUtils.pxToDp(spareSpace, page);
		spareSpaceHeight = ConvertUtils.pxToDp(spareSpaceHeight, page);
		ConfirmDialog dlg = new ConfirmDialog(page, page.getString(StringIds.msg_buy), "",
				cResult, noCallback, LayoutIds.dialog_buy_confirm);

		ViewStyle b1 = new ViewStyle();
		// If there is no "btn_continue" style, these fixed image names are used.
		ViewStyle bk = StoreUtils.getStyle("btn_continue");
		if (bk != null) {
			b1.backgroundImage = bk.backgroundImage;
			b1.pressedBackgroundImage = bk.pressedBackgroundImage;
		} else {
			b1.backgroundImage = "btn_continue1.png";
			b1.pressedBackgroundImage = "btn_continue2.png";
		}
		b1.marginLeft = "20";
		b1.marginTop = "30";
		b1.marginRight = "20";
		b1.marginBottom = "30";
		b1.padding = "10";
		b1.setWidth("18%");
		b1.height = "8%";
		basket.applyStyle(spareSpace, spareSpaceHeight, dlg.positiveButton, b1,
				(LinearLayout.LayoutParams) dlg.positiveButton.getLayoutParams());
		float size1 = (float) (FontUtils.getBaseTextSize(page) * FontUtils.textScale * 0.8);
		FontUtils.applyTextSize(dlg.messageView, size1);

		ViewStyle b2 = new ViewStyle();
		b2.marginLeft = "20";
		b2.marginTop = "10";
		b2.marginRight = "20";
		b2.marginBottom = "10";
		b2.setWidth("37%");
		b2.height = "8%";
		basket.applyStyle(spareSpace, spareSpaceHeight, dlg.negativeButton, b2,
				(LinearLayout.LayoutParams) dlg.negativeButton.getLayoutParams());
		// The negative button gets the finalize-purchase label and the positive button gets the
		// continue label. Callers must pair cResult and noCallback accordingly.
		String s = page.getString(StringIds.finalization_buy);
		dlg.negativeButton.setText(s);
		s = page.getString(StringIds.continute);
		dlg.positiveButton.setText(s);

		dlg.show();
	}

	public static void noOp() {

	}

	private void setupCountSpinner() {
		countSpinner = (FormSpinner) this.findViewById(ResourceIds.spCount);
		countInput = (EditText) this.findViewById(ResourceIds.etCount);

		// Any mode containing "payAtPlace" swaps the spinner for a free-entry count field.
		if ((mode != null) && (mode.indexOf("payAtPlace") >= 0)) {
			countSpinner.setVisibility(View.GONE);
			countInput.setVisibility(View.VISIBLE);
		}

		final String[] persianNumbers = { "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸",
				"۹", "۱۰", "۱۱", "۱۲", "۱۳", "۱۴", "۱۵", "۱۶", "۱۷", "۱۸", "۱۹",
				"۲۰" };
		// create spinner
		StringBuilder sNumbers = new StringBuilder();
		// This builds ",۱,۲,…,۲۰"; substring(1) further down drops the leading comma, leaving
		// counts 1 to 20.
		int numbers = persianNumbers.length;
		for (int n = 0; n < numbers; n++) {
			sNumbers.append("," + persianNumbers[n]);
		}

		JSONObject sp = new JSONObject();
		JSONObject buySpinner = new JSONObject(); // create buy style
													// JSONObject
		try {
			{
				ViewStyle bms = StoreUtils.getStyle("bu1");
				if (bms != null) {
					buySpinner.put("backgroungImage", bms.backgroundImage);
					buySpinner.put("pressBackgroungImage", bms.pressedBackgroundImage);
				} else {
					buySpinner.put("backgroungImage", "bu11.png");
					buySpinner.put("pressBackgroungImage", "bu12.png");
				}
				buySpinner.put("align", "right");
				buySpinner.put("vAlign", "center");
				buySpinner.put("height", "45");
				buySpinner.put("textSize", "24");
				buySpinner.put("textColor", "#ff73CAC1");
				buySpinner.put("fontFamily", "font/Far_Yekan.ttf");
				sp.put("style", buySpinner);
			}

			JSONObject arrowStyle = new JSONObject();
			ViewStyle bm;
			bm = StoreUtils.getStyle("down");
			if (bm != null) {
				arrowStyle.put("backgroungImage", bm.backgroundImage);
				arrowStyle.put("pressBackgroungImage", bm.pressedBackgroundImage);
			} else {
				arrowStyle.put("backgroungImage", "down2.png");
				arrowStyle.put("pressBackgroungImage", "down1.png");
			}

			arrowStyle.put("align", "center");
			arrowStyle.put("vAlign", "center");
			arrowStyle.put("height", "45");
			arrowStyle.put("width", "95%");

			arrowStyle.put("fontFamily", "font/BTITRBD.TTF");
			sp.put("arrowStyle", arrowStyle);
			sp.put("text", sNumbers.substring(1));
		} catch (JSONException e1) {
		}
		// The spinner is configured before applyStyle so that the style is applied to the
		// configured view.
		countSpinner.configure(sp, this.basket, this.page);
		// وضعيت 2 اسپيسر را همانند دكمه خريد مينماييم
		ViewStyle ps = new ViewStyle(buySpinner, (byte) 0);
		basket.applyStyle(0, 0, this.countSpinner, ps,
				(LinearLayout.LayoutParams) this.countSpinner.getLayoutParams());

	}

	/**
	 * Lets loader threads hand the view update to the UI thread.
	 */
	static void updateOnUiThread(StoreProductDetail detail) {
		detail.page.runOnUiThread(new DetailUpdateRunnable(detail));
	}

	// Reads the product's option values and combinations, then loads the option value list
	static void loadProductOptions(StoreProductDetail detail) {
		if (detail.product != null) {
			try {
				// If "associations" or either array is missing, getJSON* throws and nothing is
				// loaded. productOptionValues may already be set when only "combinations" is
				// missing.
				JSONObject associations = detail.product.getJSONObject("associations");
				detail.productOptionValues = associations.getJSONArray("product_option_values");
				detail.combinations = associations.getJSONArray("combinations");
			} catch (JSONException e) {
				return;
			}
			if (detail.productOptionValues != null) {
				OptionValuesLoader.getInstance(detail.page).load(new ProductOptionsListener(detail),
						detail.link, detail.attributes);
			}
		}
	}

	View.OnClickListener clickListener = new DetailClickListener(this);
}
