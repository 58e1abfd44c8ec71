/*
 * Shows the basket summary: the total item count and total amount from StoreUtils, plus a send
 * button. Every live instance keeps its two total labels in static Vectors. refreshTotals needs no
 * instance and rewrites all of them at once. The constructor and the attach callback add the
 * labels, and the detach callback removes them. Layout sizes come from the given width in dp: 40%
 * for the send button and 60% for the items block.
 */
package com.mimerex.components.store;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.armanframework.utils.convert.ConvertUtils;
import com.armanframework.utils.font.FontUtils;
import com.mimerex.FirstPage;
import com.mimerex.LayoutIds;
import com.mimerex.ResourceIds;
import com.mimerex.common.ViewStyle;
import com.mimerex.layout.LayoutManager;

import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONObject;

public class StoreState extends LinearLayout {

	private LinearLayout sendButton, root;
	private TextView sendInLabel, stateTitle, sumAmountTitle, sumCountTitle;
	private TextView sumCount, sumAmount;
	FirstPage page;
	JSONObject attributes;
	LayoutManager basket;
	private int width, maxHeight;
	/**
	 * Every constructed instance registers its labels here, and refreshTotals updates all of them.
	 * An instance leaves them while it is off the window.
	 */
	private static Vector amountViews = new Vector();
	private static Vector countViews = new Vector();

	public StoreState(FirstPage page, JSONObject attributes,
			LayoutManager basket, int width, int maxHeight) {
		super(page);
		this.page = page;
		this.attributes = attributes;
		this.basket = basket;
		this.width = width;
		this.maxHeight = maxHeight;

		root = (LinearLayout) this.page.getLayoutInflater().inflate(
				LayoutIds.store_state, null);

		addView(root);
		root.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Uses the same 0.8 factor on the base text size as the product detail view.
		float scale = FontUtils.getBaseTextSize(this.page) * 0.8F;
		FontUtils.applyFont(this, FontUtils.getTypeface(this.page), FontUtils.textScale * scale);
		// جهت دريافت دكمه ارسال
		this.sendButton = ((LinearLayout) this
				.findViewById(ResourceIds.btnSend));

		ViewStyle sendStyle = StoreUtils.getStyle("btn_send");

		LayoutParams lp = (LayoutParams) this.sendButton.getLayoutParams();
		this.basket.applyStyle(this.width, this.maxHeight, this.sendButton, sendStyle, lp);

		this.sendButton.setGravity(Gravity.TOP);
		// Gravity and width are set on the same params object after applyStyle, so they replace
		// whatever the style wrote there.
		lp.gravity = Gravity.TOP;

		// For example, width 300 gives 120 dp for the button and, below, 180 dp for the items
		// block.
		lp.width = ConvertUtils.dpToPx((int) (this.width * 0.4),	this.page);
		this.sendButton.setLayoutParams(lp);

		View items = this.findViewById(ResourceIds.llItems);
		LayoutParams itemsParams = (LayoutParams) items.getLayoutParams();
		itemsParams.width = ConvertUtils.dpToPx((int) (this.width * 0.6),
				this.page);
		items.setLayoutParams(itemsParams);       
      
		this.sendInLabel = (TextView) this.findViewById(ResourceIds.btnSendIn);

		sendButton.setOnClickListener(sendClickListener);
		this.stateTitle = (TextView) this.findViewById(ResourceIds.lblHeadState);
		this.stateTitle.setTextColor(0xFF888888);
		this.sumAmountTitle = (TextView) this	.findViewById(ResourceIds.lblSumAmountTitle);
		this.sumAmountTitle.setTextColor(0xFF698014);
		this.sumCountTitle = (TextView) this.findViewById(ResourceIds.lblSumCountTitle);
		this.sumCountTitle.setTextColor(0xFF698014);
		this.sumAmount = (TextView) this.findViewById(ResourceIds.lblSumAmount);
		this.sumAmount.setTextColor(0xFFFB552F);
		this.sumAmount.setText(ConvertUtils.localizeDigits(StoreUtils.formatPrice(StoreUtils.getTotalAmount(this.page)+"")));
		 
		// Totals are 1.3x the scaled text size. The send label is 0.9 of that, which is 1.17x.
		float textSize = 1.3F * (FontUtils.textScale * scale);
		this.sumAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		sendInLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(textSize * 0.9));
		this.sumCount = (TextView) this.findViewById(ResourceIds.lblSumCount);
		this.sumCount.setTextColor(0xFFFB552F);
		
		this.sumCount.setText(ConvertUtils.localizeDigits(StoreUtils.formatPrice(StoreUtils.getTotalCount(this.page)+"")));
		{
		ViewStyle bgStyle = StoreUtils.getStyle("state_bg");
		// The "state_bg" style is used only when it names an image or has a non-zero colour.
		// Otherwise the box gets a grey border 4 dp wide.
		if (bgStyle != null && (bgStyle.backgroundImage != null && bgStyle.backgroundImage.length() > 0 || bgStyle.backgroundColor != 0))
		{
	        root.setBackgroundDrawable(bgStyle.createBackground(this.page));
		}
		else
		root.setBackgroundDrawable(ViewStyle.createBorderDrawable(ConvertUtils.dpToPx(4, this.page), 0xFFBBBBBB, this.page));
		  this.sumAmount.setBackgroundDrawable(ViewStyle.createRoundedDrawable(0xFFEFF0F4,0xFFEFF0F4, ConvertUtils.dpToPx(15, this.page), 0xFFEFF0F4));
		  this.sumCount.setBackgroundDrawable(ViewStyle.createRoundedDrawable(0xFFEFF0F4,0xFFEFF0F4, ConvertUtils.dpToPx(15, this.page), 0xFFEFF0F4));
	      this.sumCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	
		 // The labels are registered here. onAttachedToWindow then sees them already in the list
		 // and does not add them twice.
		 countViews.addElement(this.sumCount);
	     amountViews.addElement(this.sumAmount);
		 // This rewrites the labels of every registered instance, not only the new one.
		 refreshTotals(this.page);
		 LayoutParams lp1 = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		 lp1.topMargin=ConvertUtils.dpToPx(20, this.page);
		 this.setLayoutParams(lp1);
	}

	private View.OnClickListener sendClickListener = new SendClickListener(this);

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only countViews is checked, because the two Vectors are always changed together. This
		// re-adds the labels after a detach.
		if (!countViews.contains(this.sumCount)) {
			countViews.addElement(this.sumCount);
			amountViews.addElement(this.sumAmount);
			refreshTotals(this.page);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the labels on detach stops refreshTotals from writing to views that are off
		// screen.
		countViews.removeElement(this.sumCount);
		amountViews.removeElement(this.sumAmount);
		super.onDetachedFromWindow();
	}

	public static void refreshTotals(FirstPage page) {
		// مجموع ارقام انتخابی
		int sumCount = StoreUtils
				.getTotalCount(page);
		Enumeration e = countViews.elements();
		while (e.hasMoreElements()) {

			// Each label is updated inside its own try block, so a failure on one label does not
			// stop the rest.
			try {
				TextView label = (TextView) e.nextElement();
				// The count is formatted with formatPrice first and then has its digits localized.
				label.setText(ConvertUtils.localizeDigits(StoreUtils.formatPrice(sumCount+"")));
			} catch (Exception ex) {
			}
		}

		int sumAmount = StoreUtils
				.getTotalAmount(page);
			  
		// مجموع قيمت کل ارقام انتخابی
		e = amountViews.elements();
		while (e.hasMoreElements()) {
			try {
				TextView label = (TextView) e.nextElement();
				// Here the digits are localized before formatPrice, the reverse of the count
				// labels and of the constructor's initial amount text.
				label.setText(StoreUtils.formatPrice(ConvertUtils.localizeDigits(sumAmount+"")));
			} catch (Exception ex) {
			}
		}
	}

}
