package com.mimerex.layout;

import android.view.View;
import android.view.ViewGroup;

import com.armanframework.utils.convert.ConvertUtils;
import com.mimerex.FirstPage;
import com.mimerex.common.JsonUtils;
import com.mimerex.components.store.StoreProductDetail;
import com.mimerex.components.store.StoreProductsList;
import com.mimerex.components.store.StoreState;
import com.mimerex.components.store.StoreUtils;

import java.util.Hashtable;
import java.util.Stack;

import org.json.JSONObject;

/**
 * Opens the app's screens. The screen that an opened one replaces is kept for back().
 */
public class Navigator {

	/** The table last handed to open; the screens read their parameters from it. */
	public Hashtable parameters = new Hashtable();
	public JSONObject pendingAction;
	FirstPage page;
	LayoutManager manager;
	ViewGroup screen;
	private Stack history = new Stack();

	Navigator(FirstPage page, LayoutManager manager, ViewGroup screen) {
		this.page = page;
		this.manager = manager;
		this.screen = screen;
	}

	/**
	 * Builds and shows the component that the action's "type" names from its "attributs", with the
	 * screen's size in dp. A missing or unknown type opens nothing.
	 */
	public void open(JSONObject action, Hashtable parameters) {
		this.parameters = parameters == null ? new Hashtable() : parameters;
		String type = JsonUtils.getString(action, "type", "");
		JSONObject attributes = action.optJSONObject("attributs");
		int width = ConvertUtils.pxToDp(page.getScreenWidth(), page);
		int height = ConvertUtils.pxToDp(page.getScreenHeight(), page);
		if (type.equals("storeProductsList")) {
			StoreProductsList list = new StoreProductsList(page, attributes,
					StoreUtils.getStyle(JsonUtils.getString(attributes, "bgStyle", "")), manager,
					ConvertUtils.parseInt(JsonUtils.getString(attributes, "displayMode", ""), 0),
					ConvertUtils.parseInt(JsonUtils.getString(attributes, "imageSize", ""), 64));
			show(list);
			list.loadProducts();
		} else if (type.equals("storeProductDetail"))
			show(new StoreProductDetail(page, attributes, manager, width, height));
		else if (type.equals("storeState"))
			show(new StoreState(page, attributes, manager, width, height));
	}

	/** Shows the screen before the current one; false when there is none. */
	public boolean back() {
		if (history.isEmpty())
			return false;
		screen.removeAllViews();
		screen.addView((View) history.pop());
		return true;
	}

	private void show(View view) {
		if (screen.getChildCount() > 0)
			history.push(screen.getChildAt(0));
		screen.removeAllViews();
		screen.addView(view);
	}
}
