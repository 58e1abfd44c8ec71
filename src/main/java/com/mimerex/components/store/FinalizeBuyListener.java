/*
 * When the dialog button is tapped, wraps the attributes given at construction in a navigator
 * action of type "storeState" and opens it with empty parameters. The summary therefore uses the
 * same store settings as the screen that made this listener.
 */
package com.mimerex.components.store;

import com.armanframework.UI.widget.dialog.DialogListener;
import com.mimerex.layout.LayoutManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The buy dialog's finalize button: opens the basket summary with the store's attributes.
 */
class FinalizeBuyListener implements DialogListener {

	private LayoutManager basket;
	private JSONObject attributes;

	FinalizeBuyListener(LayoutManager basket, JSONObject attributes) {
		this.basket = basket;
		this.attributes = attributes;
	}

	@Override
	public void onDialogClick() {
		JSONObject action = new JSONObject();
		try {
			action.put("type", "storeState");
			action.put("attributs", attributes);
		} catch (JSONException e) {
		}
		basket.getNavigator().open(action, new Hashtable());
	}
}
