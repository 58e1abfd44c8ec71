/*
 * Checks the basket through the screens a user taps: rows and the detail add items, and the
 * confirm dialog either returns to the list (positive) or opens the StoreState summary (negative),
 * whose send button posts the order to the shop. Outcomes are read from the summary labels,
 * StoreUtils' basket totals, the shop's recorded orders and the latest toast. Results of requests
 * are awaited with waitFor, as orders go out on threads of their own.
 */
package com.mimerex.components.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.armanframework.utils.convert.ConvertUtils;
import com.mimerex.ResourceIds;
import com.mimerex.StringIds;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BasketTest extends StoreTestBase {

	/** 3 shirts from the detail, then 1 from its list row, all at the specific price of 120000. */
	@Test
	public void buyingFromDetailAndRowSumsOnTheBasketSummary() {
		StoreProductDetail detail = detailOf(firstList, 0);
		// Spinner position 2 is a count of 3, as positions 0 to 19 hold 1 to 20.
		detail.countSpinner.setSelection(2);
		detail.findViewById(ResourceIds.btnBuy).performClick();
		// The positive button closes the dialog and leaves the list on screen.
		dialog().positiveButton.performClick();
		assertSame(firstList, screen());

		row(firstList, 0).findViewById(ResourceIds.btnBuy).performClick();
		// The negative button opens the summary instead.
		dialog().negativeButton.performClick();
		StoreState state = (StoreState) screen();
		// The same product bought twice stays one basket entry: its count is 3 + 1 = 4 and its
		// amount 4 × 120000 = 480000, shown in Persian digits grouped by three.
		assertEquals(1, StoreUtils.getBasket(page).length());
		assertEquals(4, ConvertUtils.parseInt(text(state, ResourceIds.lblSumCount), 0));
		assertEquals("۴۸۰,۰۰۰", text(state, ResourceIds.lblSumAmount));
	}

	/** A summary that another screen replaced is no longer refreshed, and is refreshed when it shows again. */
	@Test
	public void leftSummaryIsReleasedAndRefreshedWhenItShowsAgain() throws Exception {
		StoreState state = (StoreState) open("storeState", attributes(), "key", "");
		open("storeProductsList", attributes(), "text", "جین");
		// The buy goes through a row of firstList, which keeps its loaded items while the search
		// list covers the summary.
		row(loaded(firstList), 1).findViewById(ResourceIds.btnBuy).performClick();
		// The hidden summary still shows 0; the fallback of -1 keeps an empty or unreadable label
		// from passing as 0.
		assertEquals(0, ConvertUtils.parseInt(text(state, ResourceIds.lblSumCount), -1));
		page.onBackPressed();
		assertSame(state, screen());
		// Shown again after back, the summary reads the basket anew.
		assertEquals(1, ConvertUtils.parseInt(text(state, ResourceIds.lblSumCount), -1));
	}

	@Test
	public void sendPostsTheOrderAndEmptiesTheBasket() throws Exception {
		row(loaded(firstList), 1).findViewById(ResourceIds.btnBuy).performClick();
		dialog().negativeButton.performClick();
		StoreState state = (StoreState) screen();
		int orders = shop.orders.length();
		state.findViewById(ResourceIds.btnSend).performClick();
		// Waits until the shop has recorded one more order and the basket total is back to 0.
		waitFor(() -> shop.orders.length() > orders && StoreUtils.getTotalCount(page) == 0);
		JSONObject order = shop.orders.getJSONObject(orders);
		// 220000 is the jeans' price times a count of 1, and 2 is that product's id.
		assertEquals("220000", order.getString("total_paid"));
		assertEquals("2", order.getJSONArray("order_rows").getJSONObject(0).getString("id"));
		// The toast is the order_code text followed by the shop's new order id in Persian digits.
		waitFor(() -> (page.getString(StringIds.order_code) + " " + ConvertUtils.localizeDigits(order.optString("id"))).equals(toast()));
		assertEquals(0, ConvertUtils.parseInt(text(state, ResourceIds.lblSumCount), -1));
	}

	@Test
	public void refusedOrderKeepsTheBasket() throws Exception {
		row(loaded(firstList), 1).findViewById(ResourceIds.btnBuy).performClick();
		int orders = shop.orders.length();
		// With a wrong ws_key the shop refuses the order, and HttpRequestThread turns the non-2xx
		// reply into error_recieving_data.
		open("storeState", attributes("ws_key", "wrong"), "key", "").findViewById(ResourceIds.btnSend).performClick();
		waitFor(() -> page.getString(StringIds.error_recieving_data).equals(toast()));
		// The basket keeps its one item and the shop records no order.
		assertEquals(1, StoreUtils.getTotalCount(page));
		assertEquals(orders, shop.orders.length());
	}

	@Test
	public void emptyBasketOrEmptyCountFieldShowTheirMessageAndChangeNothing() throws Exception {
		int orders = shop.orders.length();
		// Sending with nothing in the basket only shows msg_no_basket_item.
		open("storeState", attributes(), "key", "").findViewById(ResourceIds.btnSend).performClick();
		assertEquals(page.getString(StringIds.msg_no_basket_item), toast());

		StoreProductDetail detail = (StoreProductDetail) open("storeProductDetail",
				attributes("mode", "payAtPlace"), "key", loaded(firstList).items.getJSONObject(0));
		// In payAtPlace mode the count field is left empty, so the buy is refused with
		// msg_invalid_value before any dialog opens.
		detail.findViewById(ResourceIds.btnBuy).performClick();
		assertEquals(page.getString(StringIds.msg_invalid_value), toast());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, StoreUtils.getTotalCount(page));
		// The pause gives any request thread time to reach the shop before the order count is
		// compared.
		Thread.sleep(200);
		assertEquals(orders, shop.orders.length());
	}
}
