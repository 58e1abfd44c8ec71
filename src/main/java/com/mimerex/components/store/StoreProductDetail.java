/*
 * Builds the detail view for one store product, which it reads from the navigator's "key"
 * parameter. The view shows an image, the title, the price with an optional struck-out regular
 * price, a quantity picker and a buy button. The constructor inflates the layout and sizes each
 * part from the given width in dp. It then asks the shared OptionValuesLoader for the option list
 * through an OptionValuesListener. Static helpers take the view, or the page and basket, as
 * arguments: showBuyDialog adds a product to the basket and opens the confirm dialog,
 * loadProductOptions reads the product's associations and requests option values again, and
 * updateOnUiThread posts a DetailUpdateRunnable.
 */
package com.mimerex.components.store;

import android.graphics.Color;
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

public class StoreProductDetail extends LinearLayout {

	/**
	 * Read from the "mode" attribute. When it contains "payAtPlace", setupCountSpinner hides the
	 * spinner and shows a free text count field instead.
	 */
	private String mode = "";
	FirstPage page;
	/**
	 * Filled by loadProductOptions from the product's "associations" object. They stay null until
	 * then. If "combinations" is missing, productOptionValues may already be set while
	 * combinations stays null.
	 */
	JSONArray productOptionValues, combinations;
	JSONObject attributes, product;
	private int width, maxHeight;
	FormSpinner countSpinner;
	EditText countInput;
	LayoutManager basket;
	private TextView buyButton, titleView;
	TextView colorLabel;
	String link;
	LinearLayout content;
	/**
	 * Base text size times 0.8. Every text size below multiplies it by FontUtils.textScale and
	 * then by a per-label factor.
	 */
	private float scale;
	private ViewStyle buyStyle;

	public StoreProductDetail(FirstPage page, final JSONObject attributes,
			LayoutManager basket, int width, int maxHeight) {
		super(page);
		this.page = page;
		this.attributes = attributes;
		this.basket = basket;
		this.width = width;
		this.maxHeight = maxHeight;
		link = JsonUtils.getString(this.attributes, "link", "");
		mode = JsonUtils.getString(this.attributes, "mode", "");
		setOrientation(LinearLayout.VERTICAL);
		scale = FontUtils.getBaseTextSize(this.page) * 0.8f;
		buyStyle = StoreUtils.getStyle("buy2");
		// The layout is inflated without a parent, so its layout params must be set explicitly, as
		// they are a few lines below.
		content = (LinearLayout) this.page.getLayoutInflater().inflate(
				LayoutIds.store_detail, null);

		addView(content);
		colorLabel = (TextView) content.findViewById(ResourceIds.lblColor);
		LayoutParams detailLp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		content.setLayoutParams(detailLp);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		// StoreProductsList.onItemClick puts the tapped product here, after adding a
		// "specific_prices" entry that holds its discounted price.
		product = (JSONObject) this.basket.getNavigator().parameters.get("key");

		// بارگذاری تصویر کوچک
		OnlineImageView img = (OnlineImageView) this
				.findViewById(ResourceIds.lblImage);

		String imageId = JsonUtils.getString(product, "id_default_image", "");
		String productId = JsonUtils.getString(product, "id", "");
		img.setImageUrl(StoreUtils.getImageUrl(link, productId, imageId));
		// The width is converted to px before the 40% is taken, and the result is truncated. For
		// example, 300 dp on a 2x screen gives 600 px, so the image is 240 px square.
		int imageSize = (int) (ConvertUtils.dpToPx(width, this.page) * 0.4);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img
				.getLayoutParams();
		lp.width = imageSize;
		lp.height = imageSize;
		img.setLayoutParams(lp);

		// This scales in dp before converting and truncates to a whole dp, e.g. width 301 gives
		// (int) 270.9 = 270 dp.
		int viewWidth = ConvertUtils.dpToPx((int) (width * 0.9), this.page);
		titleView = (TextView) this.findViewById(ResourceIds.lblTitle);
		titleView.setText(JsonUtils.getString(product, "name", ""));

		titleView.setTypeface(FontUtils.getTypeface(this.page));

		// ســـــــــــــــــــــــــايز قيمـت
		TextView price = (TextView) this.findViewById(ResourceIds.lblPrice);
		// Gives the price a pale rounded background with 15 dp corners, using the same colour for
		// every colour argument.
		price.setBackgroundDrawable(ViewStyle.createRoundedDrawable(0xFFEFF0F4, 0xFFEFF0F4,
				ConvertUtils.dpToPx(15, this.page), 0xFFEFF0F4));

		{
			View priceBlock = this.findViewById(ResourceIds.llPrice);
			LayoutParams priceParams = (LayoutParams) priceBlock.getLayoutParams();
			// The price block is 38% of the width, truncated to whole dp before conversion. For
			// example, width 300 gives 114 dp.
			priceParams.width = ConvertUtils.dpToPx((int) (width * 0.38), this.page);
			priceBlock.setLayoutParams(priceParams);
		}
		TextView regularPriceLabel = (TextView) this
				.findViewById(ResourceIds.lblDiscount);
		// ORing in the flag keeps the label's existing paint flags and adds strike-through.
		regularPriceLabel.setPaintFlags(regularPriceLabel.getPaintFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);
		String regularPrice = ConvertUtils.localizeDigits(StoreUtils.cleanPrice(JsonUtils.getString(product, "price", "")));

		String specificPrice = ConvertUtils.localizeDigits(JsonUtils.getString(product, "specific_prices", ""));

		// The specific price wins only when it is non-empty, is not the text "false" and parses to
		// a positive int. The regular price is then shown struck out. If the list stored no
		// discount, JSONObject.put with null removed the key, the "" default applies, and the else
		// branch runs.
		if (specificPrice != null && specificPrice.length() > 0
				&& specificPrice.compareTo("false") != 0
				&& ConvertUtils.parseInt(specificPrice, 0) > 0) {
			price.setText(StoreUtils.formatPrice(StoreUtils.cleanPrice(specificPrice)) + " "
					+ this.page.getString(StringIds.tomans));
			if (regularPrice != null && regularPrice.length() > 0) {
				regularPriceLabel.setText(StoreUtils.formatPrice(regularPrice) + " "
						+ this.page.getString(StringIds.tomans));
			}
		} else {
			// The regular price must pass the same three checks. Otherwise the price shows "-",
			// and the struck-out label keeps its layout text.
			if (regularPrice != null && regularPrice.length() > 0
					&& regularPrice.compareTo("false") != 0
					&& ConvertUtils.parseInt(regularPrice, 0) > 0) {
				price.setText(StoreUtils.formatPrice(regularPrice) + " "
						+ this.page.getString(StringIds.tomans));
			} else {
				price.setText("-");
			}
		}

		TextView btnBuy = (TextView) findViewById(ResourceIds.btnBuy);
		btnBuy.setOnClickListener(new BuyClickListener(this));

		// This replaces the layout params set earlier, so the view's width becomes 90% of the given
		// width rather than fill-parent.
		this.setLayoutParams(new AbsListView.LayoutParams(viewWidth,
				LayoutParams.WRAP_CONTENT));

		buyButton = (TextView) this.findViewById(ResourceIds.btnBuy);
		// Styles the buy button with the "buy2" style, sized against the view's width and
		// maxHeight.
		this.basket.applyStyle(this.width, this.maxHeight, this.buyButton, buyStyle,
				(LinearLayout.LayoutParams) this.buyButton.getLayoutParams());

		// This must follow inflation and the basket assignment, because it looks up spCount and
		// etCount in the inflated layout and styles them through basket.
		setupCountSpinner();

		// applyFont sets one size on all text in content first. The four setTextSize calls that
		// follow then override single labels: count title 1.4x, price 1.3x, price title and
		// discount 0.85x. Running them first would let applyFont overwrite them.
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
		// The "details_bg" style is optional. When it exists, its normal bitmap backs the upper
		// block and its pressed bitmap backs the title.
		if (bg!=null)
		{
			((LinearLayout)content.findViewById(ResourceIds.llstore_bg_up)).setBackgroundDrawable(new BitmapDrawable(bg.loadBackgroundBitmap(this.page)));
			titleView.setBackgroundDrawable(new BitmapDrawable(bg.loadPressedBitmap(this.page)));
		}

		// The loader is shared across views. If the options are already cached,
		// OptionValuesListener runs synchronously before this constructor returns.
		OptionValuesLoader loader = OptionValuesLoader.getInstance(this.page);
		loader.load(new OptionValuesListener(this), link, this.attributes);
	}

	// Background that shows a red outline while the view is selected
	static Drawable createSelectionDrawable(int normalColor, int selectedColor, int strokeWidth) {
		StateListDrawable drawable = new StateListDrawable();
		GradientDrawable selected = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[]{selectedColor, selectedColor, selectedColor});
		selected.setCornerRadius(0.0F);
		selected.setStroke(strokeWidth, Color.RED);
		drawable.addState(new int[]{android.R.attr.state_selected}, selected);
		GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[]{normalColor, normalColor, normalColor});
		drawable.addState(new int[0], normal);
		return drawable;
	}

	public static void showBuyDialog(final FirstPage page,
			final LayoutManager basket, final JSONObject product, int count,
			DialogListener continueListener, DialogListener finalizeListener) {
		// The product is added to the basket and the basket button refreshed before the dialog
		// appears. Both happen whichever dialog button the user presses later.
		StoreUtils.addToBasket(product, count, page);

		StoreBasketButton.refresh(page);

		int screenWidth = page.getScreenWidth();
		int screenHeight = page.getScreenHeight();
		// The screen size is converted to dp, the same unit as the width the constructor receives,
		// before it is passed to applyStyle.
		screenWidth = ConvertUtils.pxToDp(screenWidth, page);
		screenHeight = ConvertUtils.pxToDp(screenHeight, page);
		ConfirmDialog dlg = new ConfirmDialog(page, page.getString(StringIds.msg_buy), "",
				continueListener, finalizeListener, LayoutIds.dialog_buy_confirm);

		ViewStyle continueStyle = new ViewStyle();
		// Button images come from the "btn_continue" style when one is defined. Otherwise the
		// bundled image names are used.
		ViewStyle continueImages = StoreUtils.getStyle("btn_continue");
		if (continueImages != null) {
			continueStyle.backgroundImage = continueImages.backgroundImage;
			continueStyle.pressedBackgroundImage = continueImages.pressedBackgroundImage;
		} else {
			continueStyle.backgroundImage = "btn_continue1.png";
			continueStyle.pressedBackgroundImage = "btn_continue2.png";
		}
		continueStyle.marginLeft = "20";
		continueStyle.marginTop = "30";
		continueStyle.marginRight = "20";
		continueStyle.marginBottom = "30";
		continueStyle.padding = "10";
		continueStyle.setWidth("18%");
		continueStyle.height = "8%";
		basket.applyStyle(screenWidth, screenHeight, dlg.positiveButton, continueStyle,
				(LinearLayout.LayoutParams) dlg.positiveButton.getLayoutParams());
		// The message text uses the same 0.8 factor on the base size as the constructor's scale.
		float textSize = (float) (FontUtils.getBaseTextSize(page) * FontUtils.textScale * 0.8);
		FontUtils.applyTextSize(dlg.messageView, textSize);

		ViewStyle finalizeStyle = new ViewStyle();
		finalizeStyle.marginLeft = "20";
		finalizeStyle.marginTop = "10";
		finalizeStyle.marginRight = "20";
		finalizeStyle.marginBottom = "10";
		finalizeStyle.setWidth("37%");
		finalizeStyle.height = "8%";
		basket.applyStyle(screenWidth, screenHeight, dlg.negativeButton, finalizeStyle,
				(LinearLayout.LayoutParams) dlg.negativeButton.getLayoutParams());
		// The negative button gets the finalize-purchase label and the positive button gets the
		// continue label. Callers must pair continueListener and finalizeListener accordingly.
		dlg.negativeButton.setText(page.getString(StringIds.finalization_buy));
		dlg.positiveButton.setText(page.getString(StringIds.continute));

		dlg.show();
	}

	public static void noOp() {

	}

	private void setupCountSpinner() {
		countSpinner = (FormSpinner) this.findViewById(ResourceIds.spCount);
		countInput = (EditText) this.findViewById(ResourceIds.etCount);

		if ((mode != null) && (mode.indexOf("payAtPlace") >= 0)) {
			countSpinner.setVisibility(View.GONE);
			countInput.setVisibility(View.VISIBLE);
		}

		// Twenty labels in Persian digits, one for each count from 1 to 20.
		final String[] persianNumbers = { "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸",
				"۹", "۱۰", "۱۱", "۱۲", "۱۳", "۱۴", "۱۵", "۱۶", "۱۷", "۱۸", "۱۹",
				"۲۰" };
		// create spinner
		StringBuilder sNumbers = new StringBuilder();
		// Each label gets a leading comma. The substring(1) below drops the first one, giving
		// "۱,۲,...,۲۰".
		for (int n = 0; n < persianNumbers.length; n++) {
			sNumbers.append("," + persianNumbers[n]);
		}

		JSONObject spinnerConfig = new JSONObject();
		JSONObject buySpinner = new JSONObject(); // create buy style
													// JSONObject
		try {
			{
				// The spinner images come from the "bu1" style when one is defined, or from
				// bundled image names otherwise. The rest of this block sets fixed alignment,
				// height, text size, colour and font.
				ViewStyle spinnerImages = StoreUtils.getStyle("bu1");
				if (spinnerImages != null) {
					buySpinner.put("backgroungImage", spinnerImages.backgroundImage);
					buySpinner.put("pressBackgroungImage", spinnerImages.pressedBackgroundImage);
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
				spinnerConfig.put("style", buySpinner);
			}

			JSONObject arrowStyle = new JSONObject();
			// The arrow images come from the "down" style, falling back to bundled images in the
			// same way.
			ViewStyle arrowImages = StoreUtils.getStyle("down");
			if (arrowImages != null) {
				arrowStyle.put("backgroungImage", arrowImages.backgroundImage);
				arrowStyle.put("pressBackgroungImage", arrowImages.pressedBackgroundImage);
			} else {
				arrowStyle.put("backgroungImage", "down2.png");
				arrowStyle.put("pressBackgroungImage", "down1.png");
			}

			arrowStyle.put("align", "center");
			arrowStyle.put("vAlign", "center");
			arrowStyle.put("height", "45");
			arrowStyle.put("width", "95%");

			arrowStyle.put("fontFamily", "font/BTITRBD.TTF");
			spinnerConfig.put("arrowStyle", arrowStyle);
			spinnerConfig.put("text", sNumbers.substring(1));
		} catch (JSONException e) {
		}
		// If a put above failed, the exception was swallowed, so configure receives whatever was
		// added before the failure.
		countSpinner.configure(spinnerConfig, this.basket, this.page);
		// وضعيت 2 اسپيسر را همانند دكمه خريد مينماييم
		ViewStyle spinnerStyle = new ViewStyle(buySpinner, (byte) 0);
		// Both sizes are passed as 0 here, unlike the buy button, which is styled against width
		// and maxHeight.
		basket.applyStyle(0, 0, this.countSpinner, spinnerStyle,
				(LinearLayout.LayoutParams) this.countSpinner.getLayoutParams());

	}

	static void updateOnUiThread(StoreProductDetail detail) {
		// Whatever thread calls this, the DetailUpdateRunnable's work runs on the page's UI
		// thread.
		detail.page.runOnUiThread(new DetailUpdateRunnable(detail));
	}

	// Reads the product's option values and combinations, then loads the option value list
	static void loadProductOptions(StoreProductDetail detail) {
		// A null product does nothing. If "associations" or either array is missing, the method
		// returns before any option request.
		if (detail.product != null) {
			try {
				JSONObject associations = detail.product.getJSONObject("associations");
				detail.productOptionValues = associations.getJSONArray("product_option_values");
				detail.combinations = associations.getJSONArray("combinations");
			} catch (JSONException e) {
				return;
			}
			if (detail.productOptionValues != null) {
				// This is a second request to the shared loader. If the options are cached,
				// ProductOptionsListener is called immediately on this thread.
				OptionValuesLoader.getInstance(detail.page).load(new ProductOptionsListener(detail),
						detail.link, detail.attributes);
			}
		}
	}

	/**
	 * Field initializers run after super(page) and before the constructor body, so this listener
	 * already exists while the constructor runs.
	 */
	View.OnClickListener clickListener = new DetailClickListener(this);
}
