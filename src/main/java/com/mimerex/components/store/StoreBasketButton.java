package com.mimerex.components.store;

import com.mimerex.FirstPage;

/**
 * The basket displays.
 */
public final class StoreBasketButton {

	private StoreBasketButton() {
	}

	/** Brings every basket display up to date; on the UI thread. */
	public static void refresh(FirstPage page) {
		StoreState.refreshTotals(page);
	}
}
