package com.mimerex.layout;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.armanframework.utils.convert.ConvertUtils;
import com.mimerex.FirstPage;
import com.mimerex.common.ViewStyle;

/**
 * Holds the app's navigator and applies the named styles of the settings to views.
 */
public class LayoutManager {

	FirstPage page;
	private Navigator navigator;

	public LayoutManager(FirstPage page, ViewGroup screen) {
		this.page = page;
		navigator = new Navigator(page, this, screen);
	}

	public Navigator getNavigator() {
		return navigator;
	}

	/**
	 * width and height are in dp: a style's "N%" sizes are parts of them, its plain numbers are dp.
	 * Horizontal sizes and the padding are parts of the width, vertical ones of the height. A null
	 * style leaves the view as it is.
	 */
	public void applyStyle(int width, int height, View view, ViewStyle style,
			LinearLayout.LayoutParams lp) {
		if (style == null)
			return;
		if (style.getWidth() != null)
			lp.width = toPx(style.getWidth(), width);
		if (style.height != null)
			lp.height = toPx(style.height, height);
		if (style.marginLeft != null)
			lp.leftMargin = toPx(style.marginLeft, width);
		if (style.marginRight != null)
			lp.rightMargin = toPx(style.marginRight, width);
		if (style.marginTop != null)
			lp.topMargin = toPx(style.marginTop, height);
		if (style.marginBottom != null)
			lp.bottomMargin = toPx(style.marginBottom, height);
		if (style.padding != null) {
			int padding = toPx(style.padding, width);
			view.setPadding(padding, padding, padding, padding);
		}
		if (style.backgroundImage != null || style.backgroundColor != 0)
			view.setBackgroundDrawable(style.createBackground(page));
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (style.textSize != null)
				text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ConvertUtils.parseFloat(style.textSize, 16));
			if (style.textColor != null)
				text.setTextColor(Color.parseColor(style.textColor));
			if (style.align != null || style.vAlign != null)
				text.setGravity(gravity(style.align, Gravity.CENTER_HORIZONTAL) | gravity(style.vAlign, Gravity.CENTER_VERTICAL));
		}
		view.setLayoutParams(lp);
	}

	private int toPx(String size, int whole) {
		if (size.endsWith("%"))
			return ConvertUtils.dpToPx((int) (whole * ConvertUtils.parseFloat(size.substring(0, size.length() - 1), 0) / 100), page);
		return ConvertUtils.dpToPx(ConvertUtils.parseInt(size, 0), page);
	}

	private static int gravity(String align, int fallback) {
		if ("left".equals(align))
			return Gravity.LEFT;
		if ("right".equals(align))
			return Gravity.RIGHT;
		if ("top".equals(align))
			return Gravity.TOP;
		if ("bottom".equals(align))
			return Gravity.BOTTOM;
		return fallback;
	}
}
