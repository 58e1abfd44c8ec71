package com.mimerex.net;

/**
 * Gets the outcome of an HttpRequestThread, on that thread.
 */
public interface RequestListener {
	void onResponse(String response);

	/** message is one of the app's error strings, ready to show. */
	void onError(String message);
}
