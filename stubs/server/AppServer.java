/*
 * Stand-in for the app's own server, which can't be had here: one file on the JDK's
 * com.sun.net.httpserver, no other libraries. Run: java stubs/server/AppServer.java [port] [dataDir]
 * (default 127.0.0.1:18572, data dir stubs/sample); tests call AppServer.start(port, dataDir).
 * - GET  /...                                       files of the data dir (feeds, images, pages)
 * - POST /login                                     form username/password, checked against users.txt
 * - POST /messages                                  multipart device_id, application_id, application_name,
 *                                                   message, optional photo: stored under the out dir
 * - GET  /analytics/...                             usage sessions and downloads: recorded
 * - GET  /app_manager/edit_app/mashup/get_app_config/?build=N   config/N.json of the data dir
 * - GET  /mproxy/j/... (script) or /mproxy/f/... (page)        a plain ad
 * Posted messages and sessions.log go to the out dir: system property appserver.out, default
 * <tmp>/appserver-<port>.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppServer {
	public static final int DEFAULT_PORT = 18572;
	private static final List<Map<String, String>> SESSIONS = Collections.synchronizedList(new ArrayList<>());
	private static final List<Map<String, String>> POSTS = Collections.synchronizedList(new ArrayList<>());

	/** Each session or download request: "path" and its query parameters. */
	public static List<Map<String, String>> sessions() { return SESSIONS; }

	/** Each stored message: its text parts, plus "photo" = path of the stored picture if one came. */
	public static List<Map<String, String>> posts() { return POSTS; }

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File data = new File(args.length > 1 ? args[1] : "stubs/sample");
		start(port, data);
		System.out.println("AppServer on http://127.0.0.1:" + port + "/ serving " + data.getAbsolutePath());
	}

	public static HttpServer start(int port, File dataDir) throws IOException {
		File out = new File(System.getProperty("appserver.out", new File(System.getProperty("java.io.tmpdir"), "appserver-" + port).getPath()));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", guard(ex -> files(ex, dataDir)));
		server.createContext("/login", guard(ex -> login(ex, dataDir)));
		server.createContext("/messages", guard(ex -> message(ex, new File(out, "posted"))));
		server.createContext("/analytics/", guard(ex -> session(ex, out)));
		server.createContext("/app_manager/edit_app/mashup/get_app_config/", guard(ex -> {
			File f = new File(dataDir, "config/" + query(ex).get("build") + ".json");
			if (f.isFile()) send(ex, 200, "application/json", Files.readAllBytes(f.toPath()));
			else send(ex, 404, "text/plain", "no config for this build");
		}));
		server.createContext("/mproxy/", guard(AppServer::ad));
		server.start();
		return server;
	}

	/** Answers 500 with the message when a handler fails, so no request is left hanging. */
	private static HttpHandler guard(HttpHandler h) {
		return ex -> {
			try { h.handle(ex); } catch (Exception e) { send(ex, 500, "text/plain", String.valueOf(e)); }
		};
	}

	private static void files(HttpExchange ex, File dataDir) throws IOException {
		String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
		File f = new File(dataDir, path).getCanonicalFile();
		boolean inside = f.getPath().startsWith(dataDir.getCanonicalPath() + File.separator);
		if (!inside || !f.isFile() || f.getName().equals("users.txt") || !"GET".equals(ex.getRequestMethod())) {
			send(ex, 404, "text/plain", "not found");
			return;
		}
		String n = f.getName();
		String type = n.endsWith(".xml") ? "application/rss+xml" : n.endsWith(".png") ? "image/png"
			: n.endsWith(".html") ? "text/html; charset=utf-8" : n.endsWith(".json") ? "application/json"
			: n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(f.toPath()));
	}

	private static void login(HttpExchange ex, File dataDir) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) { send(ex, 405, "text/plain", "POST only"); return; }
		Map<String, String> form = parseQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
		boolean ok = false;
		for (String line : Files.readAllLines(new File(dataDir, "users.txt").toPath(), StandardCharsets.UTF_8)) {
			int i = line.indexOf(':');
			if (!line.startsWith("#") && i > 0 && line.substring(0, i).equals(form.get("username"))
					&& line.substring(i + 1).equals(form.get("password"))) ok = true;
		}
		send(ex, 200, "application/json", "{\"authenticated\": " + ok + "}");
	}

	private static void message(HttpExchange ex, File postedDir) throws IOException {
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (!"POST".equals(ex.getRequestMethod()) || !ct.startsWith("multipart/form-data") || !b.find()) {
			send(ex, 400, "text/plain", "multipart/form-data expected");
			return;
		}
		// ISO-8859-1 keeps every byte as one char, so the picture survives the split.
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> post = new LinkedHashMap<>();
		String photoName = null, photo = null;
		String[] parts = body.split(Pattern.quote("--" + b.group(1)));
		for (int i = 1; i < parts.length; i++) {
			int end = parts[i].indexOf("\r\n\r\n");
			if (end < 0 || !parts[i].endsWith("\r\n")) continue;
			String head = parts[i].substring(0, end), value = parts[i].substring(end + 4, parts[i].length() - 2);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			Matcher cs = Pattern.compile("charset=([\\w-]+)").matcher(head);
			if (!name.find()) continue;
			if (file.find()) { photoName = new File(file.group(1)).getName(); photo = value; }
			else post.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), cs.find() ? Charset.forName(cs.group(1)) : StandardCharsets.UTF_8));
		}
		String text = post.get("message");
		if (text == null || text.trim().isEmpty() || !post.containsKey("application_id")) {
			send(ex, 400, "text/plain", "message and application_id parts expected");
			return;
		}
		File dir = new File(postedDir, System.currentTimeMillis() + "-" + POSTS.size());
		dir.mkdirs();
		Files.write(new File(dir, "message.txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
		if (photo != null) {
			File f = new File(dir, photoName.isEmpty() ? "photo" : photoName);
			Files.write(f.toPath(), photo.getBytes(StandardCharsets.ISO_8859_1));
			post.put("photo", f.getPath());
		}
		POSTS.add(post);
		send(ex, 200, "application/json", "{\"success\": true}");
	}

	private static void session(HttpExchange ex, File out) throws IOException {
		Map<String, String> s = new LinkedHashMap<>();
		s.put("path", ex.getRequestURI().getPath());
		s.putAll(query(ex));
		SESSIONS.add(s);
		out.mkdirs();
		try (FileWriter w = new FileWriter(new File(out, "sessions.log"), true)) {
			w.write(System.currentTimeMillis() + " " + s + "\n");
		}
		send(ex, 200, "text/plain", "OK");
	}

	private static void ad(HttpExchange ex) throws IOException {
		String html = "<div style=\"width:320px;height:50px;background:#e6ecf2;font:bold 14px sans-serif;"
			+ "line-height:50px;text-align:center\">Sample ad of the stand-in</div>";
		if (ex.getRequestURI().getPath().startsWith("/mproxy/j/"))
			send(ex, 200, "application/javascript", "document.write('" + html + "');");
		else
			send(ex, 200, "text/html; charset=utf-8", "<html><body style=\"margin:0\">" + html + "</body></html>");
	}

	private static Map<String, String> query(HttpExchange ex) {
		return parseQuery(ex.getRequestURI().getRawQuery());
	}

	private static Map<String, String> parseQuery(String q) {
		Map<String, String> m = new LinkedHashMap<>();
		if (q != null) for (String pair : q.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(body); }
	}
}
