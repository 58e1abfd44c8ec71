package com.mimerex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.mimerex.FirstPage;
import com.mimerex.common.JsonUtils;
import com.mimerex.common.ViewStyle;
import com.mimerex.layout.LayoutManager;

import org.json.JSONObject;

/**
 * A spinner set up from a form description: "text" holds the items, comma-separated; "style" the
 * looks of the chosen item and "arrowStyle" those of the items in the drop-down list.
 */
public class FormSpinner extends Spinner {

	ViewStyle style, arrowStyle;
	LayoutManager basket;
	FirstPage page;

	public FormSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void configure(JSONObject form, LayoutManager basket, FirstPage page) {
		this.basket = basket;
		this.page = page;
		style = new ViewStyle(form.optJSONObject("style"), (byte) 0);
		arrowStyle = new ViewStyle(form.optJSONObject("arrowStyle"), (byte) 0);
		setAdapter(new FormSpinnerAdapter(this, JsonUtils.getString(form, "text", "").split(",")));
	}
}
