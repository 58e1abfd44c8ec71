/*
 * Checks StoreProductsList: a search by name, a list built with no parameters, the row tap that
 * opens a detail, the row's buy and favourite buttons, and how prices are derived. A displayed
 * price is the product's price or, where present, the specific price held by the
 * SpecificPricesLoader; StoreUtils drops decimals and groups digits for display.
 */
package com.mimerex.components.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.mimerex.ResourceIds;
import com.mimerex.StringIds;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class StoreProductsListTest extends StoreTestBase {

	@Test
	public void searchListsTheProductsWhoseNameHoldsTheText() throws Exception {
		// The "text" parameter searches by name, and only the jeans' name holds it.
		StoreProductsList list = loaded((StoreProductsList) open("storeProductsList", attributes(), "text", "جین"));
		assertEquals(1, list.items.length());
		assertEquals("شلوار جین|۲۲۰,۰۰۰ تومان|خرید|علاقه‌مندی|", texts(row(list, 0)));
	}

	/** With no parameters table, the list is built and has nothing to load. */
	@Test
	public void listWithoutParametersHasNoAddress() {
		// Set directly, as open would replace a null table with an empty one.
		firstList.basket.getNavigator().parameters = null;
		// Without parameters the list has no address to load from.
		assertNull(new StoreProductsList(page, firstList.attributes, null, firstList.basket, 0, 64).apiUrl);
	}

	/** The detail of a product with a specific price shows it, and the regular price struck through. */
	@Test
	public void rowTapOpensTheDetailWithTheSpecificPrice() {
		StoreProductDetail detail = detailOf(firstList, 0);
		// The tap stores the specific price 120000 on the product it hands to the detail.
		assertEquals("120000", detail.product.optString("specific_prices"));
		assertEquals("پیراهن نخی مردانه", text(detail, ResourceIds.lblTitle));
		assertEquals("۱۲۰,۰۰۰ تومان", text(detail, ResourceIds.lblPrice));
		// The regular 150000 moves to the discount label.
		assertEquals("۱۵۰,۰۰۰ تومان", text(detail, ResourceIds.lblDiscount));
		page.onBackPressed();
		assertSame(firstList, screen());
	}

	@Test
	public void rowBuyPutsOneIntoTheBasketAndFavoriteToggles() {
		loaded(firstList);
		// A row's buy adds one item at once, before any dialog button, so the total is 1 × 220000.
		row(firstList, 1).findViewById(ResourceIds.btnBuy).performClick();
		assertEquals(1, StoreUtils.getTotalCount(page));
		assertEquals(220000, StoreUtils.getTotalAmount(page));
		dialog().positiveButton.performClick();
		assertEquals(firstList, screen());

		View favorite = row(firstList, 1).findViewById(ResourceIds.btnFavorite);
		// The favourite state shows only as the button's background colour.
		assertEquals(0xFFE0E0E0, color(favorite));
		favorite.performClick();
		assertEquals(page.getString(StringIds.add_to_favorite_success), toast());
		assertEquals(0xFFEF9A9A, color(favorite));
		// A freshly built row shows the same colour, so the state is kept outside the view.
		assertEquals(0xFFEF9A9A, color(row(firstList, 1).findViewById(ResourceIds.btnFavorite)));
		favorite.performClick();
		assertEquals(page.getString(StringIds.delete_favorite_success), toast());
		assertEquals(0xFFE0E0E0, color(row(firstList, 1).findViewById(ResourceIds.btnFavorite)));
	}

	@Test
	public void discountedPriceComesFromTheProductsSpecificPrice() throws Exception {
		loaded(firstList);
		// Product 1 has a specific price of 120000; product 2 has none.
		assertEquals("120000", firstList.computeDiscountedPrice(new JSONObject().put("id", "1"), "150000"));
		assertNull(firstList.computeDiscountedPrice(new JSONObject().put("id", "2"), "220000"));
		SpecificPricesLoader loader = SpecificPricesLoader.getInstance(page);
		JSONArray loaded = loader.specificPrices;
		// With no specific prices loaded, no discounted price results.
		loader.specificPrices = null;
		try {
			assertNull(firstList.computeDiscountedPrice(new JSONObject().put("id", "1"), "150000"));
		} finally {
			loader.specificPrices = loaded;
		}
	}

	@Test
	public void pricesLoseTheirDecimalsAndGroupByThree() {
		// The decimal part goes in either digit system.
		assertEquals("150000", StoreUtils.cleanPrice("150000.000000"));
		assertEquals("۱۵۰۰۰۰", StoreUtils.cleanPrice("۱۵۰۰۰۰.۰۰۰۰۰۰"));
		// Commas go every three digits from the right, in the digits given; 150 gets none.
		assertEquals("1,500,000", StoreUtils.formatPrice("1500000"));
		assertEquals("۱۵۰,۰۰۰", StoreUtils.formatPrice("۱۵۰۰۰۰"));
		assertEquals("150", StoreUtils.formatPrice("150"));
	}
}
