package com.mimerex.components.store;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command runs this: the shop stand-in and FirstPage under Robolectric. It
 * prints what the first screen lists and saves the screen as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StoreTestBase {

	@Test
	public void start() throws Exception {
		loaded(firstList);
		for (int i = 0; i < firstList.items.length(); i++)
			System.out.println(texts(row(firstList, i)));
		View screen = page.getWindow().getDecorView();
		for (int pass = 0; pass < 10; pass++) {
			screen.measure(View.MeasureSpec.makeMeasureSpec(page.getScreenWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(page.getScreenHeight(), View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, page.getScreenWidth(), page.getScreenHeight());
			waitFor(() -> true);
			Thread.sleep(100);
		}
		Bitmap bitmap = Bitmap.createBitmap(page.getScreenWidth(), page.getScreenHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved as target/screen.png");
	}
}
