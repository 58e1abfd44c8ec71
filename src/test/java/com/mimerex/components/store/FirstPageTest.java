package com.mimerex.components.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class FirstPageTest extends StoreTestBase {

	/** The start: the settings' category (3) listed from the shop, at the prices the rows show. */
	@Test
	public void startListsTheConfiguredCategory() {
		assertSame(firstList, screen());
		loaded(firstList);
		assertEquals(2, firstList.listView.getAdapter().getCount());
		assertEquals("پیراهن نخی مردانه|۱۲۰,۰۰۰ تومان|خرید|علاقه‌مندی|", texts(row(firstList, 0)));
		assertEquals("شلوار جین|۲۲۰,۰۰۰ تومان|خرید|علاقه‌مندی|", texts(row(firstList, 1)));
	}
}
