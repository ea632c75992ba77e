/*
 * Stand-in for the app's API server (http://app.example/), which can't be had here. It serves the
 * JSON answers that the app's listeners read, computed from the posts and categories of data.json
 * beside it, and serves its own files (the image of a post, the update package). It listens on a
 * free loopback port; the app reaches it through the JDK's http.proxyHost and http.proxyPort.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

	public static final int PAGE_SIZE = 3;

	private final JSONObject data;
	private final long startMillis = System.currentTimeMillis() / 1000 * 1000;
	private final HttpServer server;

	/** Answers from the given data, in the shape of data.json. */
	public ApiServer(JSONObject data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
	}

	public static JSONObject defaultData() throws IOException, JSONException {
		return new JSONObject(new String(resource("data.json"), StandardCharsets.UTF_8));
	}

	public ApiServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** This server's own address, as it hands it out in its answers. */
	public String baseUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + port();
	}

	public JSONObject data() {
		return data;
	}

	/** The date of a post, "hoursAgo" hours before the server started, in this machine's zone. */
	public String dateOf(JSONObject post) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(millisOf(post));
	}

	private long millisOf(JSONObject post) {
		return startMillis - post.optLong("hoursAgo") * 3600_000L;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				String name = path.substring("/files/".length());
				send(exchange, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", resource(name));
				return;
			}
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			Object answer = answer(query);
			if (answer == null) {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				String type = answer instanceof JSONObject ? "application/json" : "text/plain";
				send(exchange, 200, type + "; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException | RuntimeException | JSONException e) {
			send(exchange, e instanceof IOException ? 404 : 500, "text/plain",
					String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object answer(Map<String, String> query) throws JSONException {
		String json = String.valueOf(query.get("json"));
		int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
		switch (json) {
		case "get_info":
			return ok().put("version", data.getInt("version"))
					.put("linkupdate", baseUrl() + "/files/update.apk")
					.put("package", data.getString("package"))
					.put("push", data.getJSONObject("push"));
		case "get_category_index":
			JSONArray categories = new JSONArray();
			JSONArray given = data.getJSONArray("categories");
			for (int i = 0; i < given.length(); i++) {
				int id = given.getJSONObject(i).getInt("id");
				categories.put(new JSONObject().put("id", id)
						.put("title", given.getJSONObject(i).getString("title"))
						.put("post_count", postsOf(id, null).size()));
			}
			return ok().put("categories", categories);
		case "get_recent_post":
			return page(postsOf(0, null), page);
		case "get_category_posts":
			return page(postsOf(Integer.parseInt(query.get("id")), null), page);
		case "get_search_results":
			return page(postsOf(0, query.get("search")), page);
		case "get_notifycation":
			long newest = Long.parseLong(query.get("newest"));
			int count = 0;
			for (JSONObject post : postsOf(0, null)) {
				if (millisOf(post) / 1000 > newest) {
					count++;
				}
			}
			return count;
		default:
			return null;
		}
	}

	/** Posts newest first; of one category unless 0, whose title or content holds search unless null. */
	private List<JSONObject> postsOf(int categoryId, String search) throws JSONException {
		List<JSONObject> posts = new ArrayList<>();
		JSONArray all = data.getJSONArray("posts");
		for (int i = 0; i < all.length(); i++) {
			JSONObject post = all.getJSONObject(i);
			String text = (post.getString("title") + "\n" + post.getString("content")).toLowerCase(Locale.ROOT);
			if ((categoryId == 0 || post.getInt("category") == categoryId)
					&& (search == null || text.contains(search.toLowerCase(Locale.ROOT)))) {
				posts.add(post);
			}
		}
		posts.sort((a, b) -> Long.compare(a.optLong("hoursAgo"), b.optLong("hoursAgo")));
		return posts;
	}

	private JSONObject page(List<JSONObject> posts, int page) throws JSONException {
		JSONArray answer = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(posts.size(), page * PAGE_SIZE); i++) {
			answer.put(post(posts.get(i)));
		}
		return ok().put("pages", (posts.size() + PAGE_SIZE - 1) / PAGE_SIZE).put("posts", answer);
	}

	private JSONObject post(JSONObject given) throws JSONException {
		JSONObject post = new JSONObject().put("id", given.getInt("id"))
				.put("title", given.getString("title"))
				.put("content", given.getString("content"))
				.put("date", dateOf(given))
				.put("url", "http://app.example/?p=" + given.getInt("id"))
				.put("categories", new JSONArray().put(new JSONObject().put("title", categoryTitle(given.getInt("category")))));
		if (given.has("image")) {
			JSONObject full = new JSONObject().put("url", baseUrl() + "/files/image.png");
			post.put("attachments", new JSONArray().put(new JSONObject().put("slug", given.getString("image"))
					.put("images", new JSONObject().put("full", full))));
		} else {
			post.put("attachments", new JSONArray());
		}
		return post;
	}

	private String categoryTitle(int id) throws JSONException {
		JSONArray categories = data.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			if (categories.getJSONObject(i).getInt("id") == id) {
				return categories.getJSONObject(i).getString("title");
			}
		}
		return "";
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", "ok");
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
			if (in == null) {
				throw new IOException("no such file: " + name);
			}
			return in.readAllBytes();
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
