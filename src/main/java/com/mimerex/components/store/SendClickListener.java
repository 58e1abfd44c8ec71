package com.mimerex.components.store;

import android.view.View;
import android.widget.Toast;

import com.armanframework.utils.convert.ConvertUtils;
import com.mimerex.StringIds;
import com.mimerex.common.JsonUtils;
import com.mimerex.net.HttpRequestThread;
import com.mimerex.net.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The basket summary's send button: posts the basket to the shop as an order. Once the shop
 * answers with the order's id, the basket is emptied; on a failure it is kept.
 */
class SendClickListener implements View.OnClickListener, RequestListener, Runnable {

	private StoreState state;
	private String message;

	SendClickListener(StoreState state) {
		this.state = state;
	}

	@Override
	public void onClick(View v) {
		JSONArray lines = StoreUtils.getBasket(state.page);
		if (lines.length() == 0) {
			Toast.makeText(state.page, state.page.getString(StringIds.msg_no_basket_item), Toast.LENGTH_LONG).show();
			return;
		}
		HttpRequestThread worker = new HttpRequestThread(JsonUtils.getString(state.attributes, "link", "")
				+ "api/orders?output_format=JSON", state.page, this);
		worker.apiKey = JsonUtils.getString(state.attributes, "ws_key", "");
		try {
			worker.body = new JSONObject().put("order", new JSONObject().put("order_rows", lines)
					.put("total_paid", String.valueOf(StoreUtils.getTotalAmount(state.page)))).toString();
		} catch (JSONException e) {
		}
		worker.init();
		worker.start();
	}

	@Override
	public void onResponse(String response) {
		try {
			String id = new JSONObject(response).getJSONObject("order").getString("id");
			StoreUtils.clearBasket(state.page);
			show(state.page.getString(StringIds.order_code) + " " + ConvertUtils.localizeDigits(id));
		} catch (JSONException e) {
			show(state.page.getString(StringIds.error_recieving_data));
		}
	}

	@Override
	public void onError(String message) {
		show(message);
	}

	/** Shows the message, and the totals as they are now, on the UI thread. */
	private void show(String message) {
		this.message = message;
		state.page.runOnUiThread(this);
	}

	@Override
	public void run() {
		Toast.makeText(state.page, message, Toast.LENGTH_LONG).show();
		StoreState.refreshTotals(state.page);
	}
}
