/*
 * Stand-in for com.armanframework.utils.font.FontUtils, from the com.armanframework UI and utility
 * library that no registry serves: only the members that the app calls.
 */
package com.armanframework.utils.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class FontUtils {

	/** The user's text size factor; 1 is the normal size. */
	public static float textScale = 1f;
	private static Typeface typeface;

	private FontUtils() {
	}

	/** The app's normal text size in pixels. */
	public static float getBaseTextSize(Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				context.getResources().getDisplayMetrics());
	}

	/** The app's font, from its assets. */
	public static Typeface getTypeface(Context context) {
		if (typeface == null)
			typeface = Typeface.createFromAsset(context.getAssets(), "font/Far_Yekan.ttf");
		return typeface;
	}

	/** Sets the typeface (unless null) and the text size in pixels of every TextView under view. */
	public static void applyFont(View view, Typeface typeface, float size) {
		if (view instanceof TextView) {
			if (typeface != null)
				((TextView) view).setTypeface(typeface);
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				applyFont(group.getChildAt(i), typeface, size);
		}
	}

	public static void applyTextSize(View view, float size) {
		applyFont(view, null, size);
	}
}
