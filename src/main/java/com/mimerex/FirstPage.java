/*
 * Makes a bare FrameLayout the content view and hands it to a LayoutManager, whose navigator then
 * opens the start action. The settings' styles reach StoreUtils before the first screen opens, so
 * views built during open can find them through StoreUtils.getStyle. The back key goes to the
 * navigator first.
 */
package com.mimerex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.mimerex.components.store.StoreUtils;
import com.mimerex.layout.LayoutManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity Android starts. It reads the app's settings (assets/settings.json) and opens the
 * first screen they name, with the store's category "key" as its parameter.
 */
public class FirstPage extends Activity {

	LayoutManager layoutManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout screen = new FrameLayout(this);
		setContentView(screen);
		layoutManager = new LayoutManager(this, screen);
		try {
			JSONObject settings = new JSONObject(readAsset("settings.json"));
			// A missing "styles" or "start" object throws JSONException, which ends in the
			// IllegalStateException below.
			StoreUtils.setStyles(settings.getJSONObject("styles"));
			JSONObject start = settings.getJSONObject("start");
			Hashtable parameters = new Hashtable();
			// The start screen's only parameter is the "key" text from its own "attributs" object.
			parameters.put("key", start.getJSONObject("attributs").getString("key"));
			layoutManager.getNavigator().open(start, parameters);
		} catch (IOException | JSONException e) {
			// Without settings there is no first screen, so the activity's start fails here.
			throw new IllegalStateException("assets/settings.json can't be read", e);
		}
	}

	@Override
	public void onBackPressed() {
		// back() returning false means there is nothing left to go back to; only then does the
		// system close the activity.
		if (!layoutManager.getNavigator().back())
			super.onBackPressed();
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	private String readAsset(String name) throws IOException {
		try (InputStream in = getAssets().open(name)) {
			// The "\\A" delimiter matches only at the input's start, so next() returns the whole
			// asset as one token; an empty asset makes next() throw NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}
}
