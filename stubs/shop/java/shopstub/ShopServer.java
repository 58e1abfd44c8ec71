/*
 * Stand-in for the shop's web service, which can't be had here. It answers the requests that the
 * store components make (api/products, api/product_option_values, api/specific_prices, posted
 * api/orders and the product images) from stubs/shop/shop.json and stubs/shop/images, on
 * 127.0.0.1 at the port of the "link" in the app's settings (src/main/assets/settings.json).
 * Every api/ request must carry the shop's ws_key as its basic-auth user name.
 */
package shopstub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopServer implements Runnable {

	static final Path FOLDER = Paths.get("stubs", "shop");
	private static ShopServer running;

	private final ServerSocket socket;
	private final JSONObject data;
	/** The orders posted so far, each with the id it was answered with. */
	public final JSONArray orders = new JSONArray();

	ShopServer() throws IOException, JSONException {
		data = new JSONObject(read(FOLDER.resolve("shop.json")));
		JSONObject settings = new JSONObject(read(Paths.get("src", "main", "assets", "settings.json")));
		URL link = new URL(settings.getJSONObject("start").getJSONObject("attributs").getString("link"));
		socket = new ServerSocket(link.getPort(), 50, InetAddress.getByName("127.0.0.1"));
	}

	/** Starts the stand-in on a thread of its own, once for the whole JVM. */
	public static synchronized ShopServer start() throws IOException, JSONException {
		if (running == null) {
			running = new ShopServer();
			Thread thread = new Thread(running, "shop stand-in");
			thread.setDaemon(true);
			thread.start();
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		ShopServer server = new ShopServer();
		System.out.println("Shop stand-in listening on http://127.0.0.1:" + server.socket.getLocalPort() + "/");
		server.run();
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try {
				final Socket client = socket.accept();
				new Thread(() -> serve(client)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket client) {
		try (Socket s = client) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			String[] request = readLine(in).split(" ");
			Map<String, String> headers = new HashMap<>();
			for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
				int colon = line.indexOf(':');
				headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
			}
			int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
			String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
			answer(s.getOutputStream(), request[0], request[1], headers.get("authorization"), body);
		} catch (IOException | RuntimeException e) {
			System.out.println("shop stand-in: " + e);
		}
	}

	private void answer(OutputStream out, String method, String target, String authorization, String body)
			throws IOException {
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		Map<String, String> query = parseQuery(q < 0 ? "" : target.substring(q + 1));
		if (path.startsWith("/images/products/")) {
			Path image = FOLDER.resolve("images").resolve(path.substring(path.lastIndexOf('/') + 1) + ".png");
			if (Files.isRegularFile(image))
				write(out, "200 OK", "image/png", Files.readAllBytes(image));
			else
				write(out, "404 Not Found", "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (!path.startsWith("/api/")) {
			write(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (!authorized(authorization)) {
			write(out, "401 Unauthorized", "text/plain", "wrong key".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String resource = path.substring("/api/".length()).replaceAll("/+$", "");
		try {
			JSONObject result;
			if (resource.equals("orders") && method.equals("POST"))
				result = addOrder(new JSONObject(body).getJSONObject("order"));
			else if (data.has(resource) && !resource.equals("ws_key"))
				result = new JSONObject().put(resource, select(data.getJSONArray(resource), query));
			else {
				write(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			write(out, "200 OK", "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			write(out, "400 Bad Request", "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
		}
	}

	private boolean authorized(String authorization) {
		if (authorization == null || !authorization.startsWith("Basic "))
			return false;
		String user = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
				StandardCharsets.UTF_8);
		return user.equals(data.optString("ws_key") + ":");
	}

	/** The records that pass every filter[field], with just the fields that display names. */
	static JSONArray select(JSONArray records, Map<String, String> query) throws JSONException {
		JSONArray result = new JSONArray();
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.getJSONObject(i);
			boolean keep = true;
			for (Map.Entry<String, String> e : query.entrySet()) {
				if (e.getKey().startsWith("filter[") && e.getKey().endsWith("]")) {
					String field = e.getKey().substring(7, e.getKey().length() - 1);
					keep &= matches(record.optString(field), e.getValue());
				}
			}
			if (!keep)
				continue;
			// The shop's web service answers display=full with every field, but here it gives
			// empty records, since no record has a field named full; only a bracketed list of
			// fields is honoured.
			String display = query.get("display");
			if (display == null) {
				result.put(record);
				continue;
			}
			JSONObject shown = new JSONObject();
			for (String field : display.replace("[", "").replace("]", "").split(","))
				if (record.has(field.trim()))
					shown.put(field.trim(), record.get(field.trim()));
			result.put(shown);
		}
		return result;
	}

	/** "%[text]%" matches values that hold the text, "[value]" or "value" the value itself. */
	static boolean matches(String value, String filter) {
		if (filter.startsWith("%[") && filter.endsWith("]%"))
			return value.toLowerCase().contains(filter.substring(2, filter.length() - 2).toLowerCase());
		return value.equals(filter.replace("[", "").replace("]", ""));
	}

	private synchronized JSONObject addOrder(JSONObject order) throws JSONException {
		order.put("id", String.valueOf(orders.length() + 1));
		orders.put(order);
		System.out.println("shop stand-in: order received: " + order);
		return new JSONObject().put("order", new JSONObject().put("id", order.getString("id")));
	}

	static Map<String, String> parseQuery(String query) {
		Map<String, String> result = new HashMap<>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return result;
	}

	private static void write(OutputStream out, String status, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c = in.read(); c >= 0 && c != '\n'; c = in.read())
			if (c != '\r')
				line.write(c);
		return line.toString(StandardCharsets.ISO_8859_1);
	}

	private static String read(Path path) throws IOException {
		return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
	}
}
