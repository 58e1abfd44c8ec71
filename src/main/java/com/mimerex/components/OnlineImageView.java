package com.mimerex.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that shows an image from the web: setImageUrl loads it on a thread of its own and
 * shows it on the UI thread. An image that can't be loaded leaves the view as it is.
 */
public class OnlineImageView extends ImageView implements Runnable {

	private String url;

	public OnlineImageView(Context context) {
		super(context);
	}

	public OnlineImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		this.url = url;
		new Thread(this).start();
	}

	@Override
	public void run() {
		try (InputStream in = new URL(url).openStream()) {
			final Bitmap bitmap = BitmapFactory.decodeStream(in);
			post(new Runnable() {
				public void run() {
					setImageBitmap(bitmap);
				}
			});
		} catch (IOException e) {
		}
	}
}
