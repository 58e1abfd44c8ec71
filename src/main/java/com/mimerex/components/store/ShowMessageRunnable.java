package com.mimerex.components.store;

import android.widget.Toast;

/**
 * Shows a message of the list to the user.
 */
class ShowMessageRunnable implements Runnable {

	private StoreProductsList list;
	private String message;

	ShowMessageRunnable(StoreProductsList list, String message) {
		this.list = list;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(list.page, message, Toast.LENGTH_LONG).show();
	}
}
