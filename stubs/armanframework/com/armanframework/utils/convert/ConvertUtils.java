/*
 * Stand-in for com.armanframework.utils.convert.ConvertUtils, from the com.armanframework UI and
 * utility library that no registry serves: only the members that the app calls.
 */
package com.armanframework.utils.convert;

import android.content.Context;

public final class ConvertUtils {

	private ConvertUtils() {
	}

	public static int dpToPx(int dp, Context context) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int pxToDp(int px, Context context) {
		return Math.round(px / context.getResources().getDisplayMetrics().density);
	}

	/** Latin digits become Persian ones; everything else stays. */
	public static String localizeDigits(String text) {
		StringBuilder result = new StringBuilder(text);
		for (int i = 0; i < result.length(); i++) {
			char c = result.charAt(i);
			if (c >= '0' && c <= '9')
				result.setCharAt(i, (char) ('\u06F0' + (c - '0')));
		}
		return result.toString();
	}

	public static int parseInt(String text, int fallback) {
		try {
			return Integer.parseInt(latinDigits(text).trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	public static float parseFloat(String text, float fallback) {
		try {
			return Float.parseFloat(latinDigits(text).trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** Any Unicode decimal digit (Persian, Arabic-Indic) becomes its Latin one. */
	private static String latinDigits(String text) {
		StringBuilder result = new StringBuilder(text);
		for (int i = 0; i < result.length(); i++) {
			int digit = Character.digit(result.charAt(i), 10);
			if (digit >= 0)
				result.setCharAt(i, (char) ('0' + digit));
		}
		return result.toString();
	}
}
