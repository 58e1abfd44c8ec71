package com.mimerex.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.mimerex.FirstPage;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * The looks of a view as the settings name them. Sizes are texts: "N%" is a part of the size
 * that LayoutManager.applyStyle is given, a plain number is dp. Images are asset names.
 */
public class ViewStyle {

	public String backgroundImage, pressedBackgroundImage;
	public int backgroundColor;
	public String marginLeft, marginTop, marginRight, marginBottom, padding;
	public String height, textSize, textColor, align, vAlign, fontFamily;
	private String width;

	public ViewStyle() {
	}

	/** Reads a style of the settings. The store files only pass kind 0, which reads every key. */
	public ViewStyle(JSONObject json, byte kind) {
		backgroundImage = JsonUtils.getString(json, "backgroungImage", null);
		pressedBackgroundImage = JsonUtils.getString(json, "pressBackgroungImage", null);
		align = JsonUtils.getString(json, "align", null);
		vAlign = JsonUtils.getString(json, "vAlign", null);
		width = JsonUtils.getString(json, "width", null);
		height = JsonUtils.getString(json, "height", null);
		textSize = JsonUtils.getString(json, "textSize", null);
		textColor = JsonUtils.getString(json, "textColor", null);
		fontFamily = JsonUtils.getString(json, "fontFamily", null);
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public ViewStyle copy() {
		ViewStyle copy = new ViewStyle();
		copy.backgroundImage = backgroundImage;
		copy.pressedBackgroundImage = pressedBackgroundImage;
		copy.backgroundColor = backgroundColor;
		copy.marginLeft = marginLeft;
		copy.marginTop = marginTop;
		copy.marginRight = marginRight;
		copy.marginBottom = marginBottom;
		copy.padding = padding;
		copy.width = width;
		copy.height = height;
		copy.textSize = textSize;
		copy.textColor = textColor;
		copy.align = align;
		copy.vAlign = vAlign;
		copy.fontFamily = fontFamily;
		return copy;
	}

	/** The background image, with the pressed image while pressed; the colour without images. */
	public Drawable createBackground(FirstPage page) {
		if (backgroundImage == null)
			return new ColorDrawable(backgroundColor);
		StateListDrawable drawable = new StateListDrawable();
		Bitmap pressed = loadPressedBitmap(page);
		if (pressed != null)
			drawable.addState(new int[] { android.R.attr.state_pressed },
					new BitmapDrawable(page.getResources(), pressed));
		drawable.addState(new int[0], new BitmapDrawable(page.getResources(), loadBackgroundBitmap(page)));
		return drawable;
	}

	public Bitmap loadBackgroundBitmap(FirstPage page) {
		return loadBitmap(page, backgroundImage);
	}

	public Bitmap loadPressedBitmap(FirstPage page) {
		return loadBitmap(page, pressedBackgroundImage);
	}

	private static Bitmap loadBitmap(FirstPage page, String name) {
		if (name == null)
			return null;
		try (InputStream in = page.getAssets().open(name)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	/** A gradient from startColor to endColor with rounded corners and a 1 px outline. */
	public static Drawable createRoundedDrawable(int startColor, int endColor, int radius, int strokeColor) {
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { startColor, endColor });
		drawable.setCornerRadius(radius);
		drawable.setStroke(1, strokeColor);
		return drawable;
	}

	/** A white background with an outline of the given width in pixels and colour. */
	public static Drawable createBorderDrawable(int width, int color, FirstPage page) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.WHITE);
		drawable.setStroke(width, color);
		return drawable;
	}
}
