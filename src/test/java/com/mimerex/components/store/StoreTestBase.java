/*
 * Starts the ShopServer and FirstPage before each test and lets tests drive and read the app as a
 * user would. Screens are opened through the LayoutManager's navigator with a type and attributes,
 * and are read from the activity's content view. Results of background requests are awaited by
 * idling the main looper until a condition holds. firstList is the products list the app opened at
 * start, and copies of its attributes are the base for every other screen a test opens.
 */
package com.mimerex.components.store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.armanframework.UI.widget.dialog.ConfirmDialog;
import com.mimerex.FirstPage;

import java.util.Hashtable;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

/** Starts the shop stand-in and FirstPage, as the app starts, for each test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class StoreTestBase {

	ShopServer shop;
	FirstPage page;
	StoreProductsList firstList;

	@Before
	public void startApp() throws Exception {
		shop = ShopServer.start();
		page = Robolectric.buildActivity(FirstPage.class).setup().get();
		// The static instance is the list the app opened at start.
		firstList = StoreProductsList.instance;
	}

	/** Lets the request threads run and their results reach the UI thread. */
	static void waitFor(BooleanSupplier done) {
		// 500 rounds of 20 ms cap each wait at about ten seconds.
		for (int i = 0; i < 500; i++) {
			// Runs the tasks posted to the main looper, where request results reach the screens.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	static StoreProductsList loaded(StoreProductsList list) {
		// items stays null until the products arrive, and stays null after an error.
		waitFor(() -> list.items != null);
		return list;
	}

	/** Taps the list's row, as a user would, and returns the detail it opens. */
	StoreProductDetail detailOf(StoreProductsList list, int position) {
		// The item click is given a freshly built row as its view.
		loaded(list).listView.performItemClick(row(list, position), position, 0);
		return (StoreProductDetail) screen();
	}

	static View row(StoreProductsList list, int position) {
		// Builds a new row with no view to reuse, so each call reflects the list's current data.
		return list.listView.getAdapter().getView(position, null, list.listView);
	}

	/** Every text under the view, each followed by '|'. */
	static String texts(View view) {
		// A row with a title, a price and two button labels gives "title|price|buy|favourite|";
		// views with no text add nothing.
		if (view instanceof TextView)
			return ((TextView) view).getText() + "|";
		StringBuilder texts = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
		return texts.toString();
	}

	/** The store's attributes from the settings, with the given ones changed. */
	JSONObject attributes(String... nameValues) throws Exception {
		// Copied through its text, so changes never reach firstList's attributes.
		JSONObject attributes = new JSONObject(firstList.attributes.toString());
		// Names and values alternate in pairs; an odd count runs past the end of the array.
		for (int i = 0; i < nameValues.length; i += 2)
			attributes.put(nameValues[i], nameValues[i + 1]);
		return attributes;
	}

	View open(String type, JSONObject attributes, String parameter, Object value) throws Exception {
		Hashtable parameters = new Hashtable();
		parameters.put(parameter, value);
		// "type" and "attributs" are the keys Navigator.open reads.
		firstList.basket.getNavigator().open(new JSONObject().put("type", type).put("attributs", attributes), parameters);
		return screen();
	}

	View screen() {
		ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
		// The content's first child is taken as the navigator's screen, which keeps one child, the
		// current screen.
		return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/** The colour that the view's background shows now. */
	static int color(View view) {
		// getCurrent picks the drawable for the view's present state; newDrawable gives a separate
		// drawable, so setBounds leaves the view's own alone.
		Drawable look = view.getBackground().getCurrent().getConstantState().newDrawable();
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		look.setBounds(0, 0, 20, 20);
		look.draw(new Canvas(bitmap));
		// The centre pixel of the 20 × 20 drawing is the colour returned.
		return bitmap.getPixel(10, 10);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static ConfirmDialog dialog() {
		return (ConfirmDialog) ShadowDialog.getLatestDialog();
	}

	static String toast() {
		// Idles first so a toast posted to the looper has been shown.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}
}
