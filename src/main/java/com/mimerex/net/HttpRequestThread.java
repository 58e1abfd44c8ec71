package com.mimerex.net;

import android.util.Base64;

import com.mimerex.FirstPage;
import com.mimerex.StringIds;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * One request to the shop's web service on a thread of its own. apiKey goes as the basic-auth
 * user name with an empty password; a body, when set, is posted as JSON.
 */
public class HttpRequestThread extends Thread {

	public String apiKey = "";
	public String body;
	String url;
	FirstPage page;
	RequestListener listener;
	private String authorization;

	public HttpRequestThread(String url, FirstPage page, RequestListener listener) {
		this.url = url;
		this.page = page;
		this.listener = listener;
	}

	/** Takes apiKey; call it after setting apiKey and before start(). */
	public void init() {
		authorization = "Basic " + Base64.encodeToString((apiKey + ":").getBytes(), Base64.NO_WRAP);
	}

	@Override
	public void run() {
		String response;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestProperty("Authorization", authorization);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() / 100 != 2) {
				listener.onError(page.getString(StringIds.error_recieving_data));
				return;
			}
			try (InputStream in = connection.getInputStream()) {
				response = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			}
		} catch (IOException e) {
			listener.onError(page.getString(StringIds.internet_error));
			return;
		}
		listener.onResponse(response);
	}
}
