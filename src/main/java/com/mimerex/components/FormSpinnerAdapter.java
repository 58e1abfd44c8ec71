/*
 * Styles each row the ArrayAdapter builds before handing it back. The closed spinner's view goes
 * through LayoutManager.applyStyle with the spinner's style and base sizes of 0. Each drop-down
 * row gets arrowStyle and the screen size in dp. A font family, when one is given, becomes the
 * row's typeface.
 */
package com.mimerex.components;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.armanframework.utils.convert.ConvertUtils;
import com.mimerex.common.ViewStyle;

/**
 * The items of a FormSpinner, drawn with its styles: the spinner's own size for the chosen item,
 * the screen's for the drop-down items.
 */
class FormSpinnerAdapter extends ArrayAdapter<String> {

	private FormSpinner spinner;

	FormSpinnerAdapter(FormSpinner spinner, String[] items) {
		// simple_spinner_item rows are TextViews, which the cast in styled relies on.
		super(spinner.page, android.R.layout.simple_spinner_item, items);
		this.spinner = spinner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return styled(super.getView(position, convertView, parent), spinner.style, 0, 0);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return styled(super.getDropDownView(position, convertView, parent), spinner.arrowStyle,
				ConvertUtils.pxToDp(spinner.page.getScreenWidth(), spinner.page),
				ConvertUtils.pxToDp(spinner.page.getScreenHeight(), spinner.page));
	}

	private View styled(View view, ViewStyle style, int width, int height) {
		// Each call gets a new MATCH_PARENT by WRAP_CONTENT params object, so rows never share
		// one.
		spinner.basket.applyStyle(width, height, view, style, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (style.fontFamily != null)
			((TextView) view).setTypeface(Typeface.createFromAsset(spinner.page.getAssets(), style.fontFamily));
		return view;
	}
}
