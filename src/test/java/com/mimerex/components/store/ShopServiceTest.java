package com.mimerex.components.store;

import static org.junit.Assert.assertNull;

import com.mimerex.StringIds;

import org.junit.Test;

public class ShopServiceTest extends StoreTestBase {

	/** A refused request reaches the list as the app's error message, not as an empty list. */
	@Test
	public void wrongKeyOrNoShopShowsTheErrorMessage() throws Exception {
		StoreProductsList list = (StoreProductsList) open("storeProductsList", attributes("ws_key", "wrong"), "key", "3");
		waitFor(() -> page.getString(StringIds.error_recieving_data).equals(toast()));
		assertNull(list.items);

		list = (StoreProductsList) open("storeProductsList", attributes("link", "http://127.0.0.1:9/"), "key", "3");
		waitFor(() -> page.getString(StringIds.internet_error).equals(toast()));
		assertNull(list.items);
	}
}
