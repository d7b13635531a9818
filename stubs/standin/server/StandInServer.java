// Stands in for the app's back end (not in the repository): a local HTTP server that answers every API action the
// app posts (form field jsonData, routed on the last path segment whatever the host and prefix) from an in-memory
// store, keeps uploaded files and serves them back, serves the pages the app loads by an item's id from the store, and
// answers other GETs with a placeholder image or page.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

public class StandInServer {

	private static final String JSON = "application/json;charset=UTF-8";
	private static final String UPLOADS = "uploads/";

	private final HttpServer http;
	private final Store store;
	private final Path uploadDir;
	private final Map<String, Action> actions = new ConcurrentHashMap<>();
	private final Map<String, Action> pages = new ConcurrentHashMap<>();
	private final Map<String, byte[]> published = new ConcurrentHashMap<>();
	private final AtomicInteger uploadCount = new AtomicInteger();
	private byte[] placeholderPng;

	private StandInServer(int port) throws IOException {
		store = Store.load();
		uploadDir = Files.createTempDirectory("standin-uploads");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
	}

	/** Starts a server on port (0 = a free one) with every area's actions registered. */
	public static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer(port);
		StartActions.register(s);
		LoveActions.register(s);
		LeisureActions.register(s);
		DeclareActions.register(s);
		SocialActions.register(s);
		AccountActions.register(s);
		HomeActions.register(s);
		SettingActions.register(s);
		PolicyActions.register(s);
		CarveActions.register(s);
		OldActions.register(s);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public Store store() {
		return store;
	}

	/** Registers the handler of one action, e.g. {@code newlogin.do}. */
	public void on(String action, Action a) {
		actions.put(action, a);
	}

	/**
	 * Registers the page that GETs of an action serve, e.g. {@code getexinfo.do?num=1}: the handler reads the query as
	 * the request's fields and answers the page's HTML ({@link #page}), null when no such item is stored.
	 */
	public void onPage(String action, Action a) {
		pages.put(action, a);
	}

	/** A page showing a title and its paragraphs (null ones left out), HTML-escaped. */
	public static String page(String title, String... paragraphs) {
		StringBuilder body = new StringBuilder("<h1>").append(escape(title)).append("</h1>");
		for (String p : paragraphs) {
			if (p != null) {
				body.append("<p>").append(escape(p)).append("</p>");
			}
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>" + body
				+ "</body></html>";
	}

	private static String escape(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;");
	}

	/** Serves content to GETs of the path, e.g. {@code /app.apk}. */
	public void publish(String path, byte[] content) {
		published.put(path, content);
	}

	/** Points the JVM's plain-HTTP proxy at this server, so every app URL reaches it. */
	public void useAsHttpProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.clearProperty("http.nonProxyHosts");
	}

	public void stop() {
		http.stop(0);
		try (Stream<Path> files = Files.walk(uploadDir)) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		} catch (IOException ignored) {
			// a temp dir left behind is harmless
		}
	}

	/** The stored file behind a served path such as {@code uploads/1/img.jpg}; null when there is none. */
	public File uploaded(String path) {
		int i = path.indexOf(UPLOADS);
		if (i < 0) {
			return null;
		}
		Path p = uploadDir.resolve(path.substring(i + UPLOADS.length())).normalize();
		return p.startsWith(uploadDir) && Files.isRegularFile(p) ? p.toFile() : null;
	}

	/** Keeps an uploaded file under its own name, in a folder of its own; returns the path it is served under. */
	String saveUpload(String fileName, byte[] content) throws IOException {
		String base = new File(fileName.replace('\\', '/')).getName();
		String name = uploadCount.incrementAndGet() + "/" + (base.matches("\\.*") ? "file" : base);
		Files.createDirectories(uploadDir.resolve(name).getParent());
		Files.write(uploadDir.resolve(name), content);
		return UPLOADS + name;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			// An absolute target (through the proxy setting) arrives as a full URI; only its path counts.
			String path = ex.getRequestURI().getPath();
			path = path == null ? "/" : path.replaceAll("/{2,}", "/");
			if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				Action action = actions.get(name);
				if (action == null) {
					send(ex, 404, JSON, Action.fail("unknown action").toString().getBytes(StandardCharsets.UTF_8));
					return;
				}
				Request request = new Request(name, ex.getRequestHeaders(), ex.getRequestURI().getRawQuery(),
						ex.getRequestBody().readAllBytes(), this);
				Object reply = action.handle(request);
				String body = reply == null ? "" : reply instanceof String ? (String) reply : Action.GSON.toJson(reply);
				send(ex, 200, JSON, body.getBytes(StandardCharsets.UTF_8));
			} else {
				serve(ex, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, JSON, Action.fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/**
	 * GET: an uploaded file, else a registered page (404 when its item is not stored), else a placeholder PNG for an
	 * image path, else a small page naming the path.
	 */
	private void serve(HttpExchange ex, String path) throws Exception {
		File file = uploaded(path);
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (published.containsKey(path)) {
			send(ex, 200, "application/vnd.android.package-archive", published.get(path));
		} else if (file != null) {
			String type = Files.probeContentType(file.toPath());
			send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
		} else if (pages.containsKey(name)) {
			Object html = pages.get(name).handle(new Request(name, ex.getRequestHeaders(), ex.getRequestURI().getRawQuery(),
					new byte[0], this));
			send(ex, html == null ? 404 : 200, "text/html;charset=UTF-8",
					(html == null ? page("没有找到该信息") : (String) html).getBytes(StandardCharsets.UTF_8));
		} else if (path.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)")) {
			send(ex, 200, "image/png", placeholderPng());
		} else {
			send(ex, 200, "text/html;charset=UTF-8", page(path, path).getBytes(StandardCharsets.UTF_8));
		}
	}

	private synchronized byte[] placeholderPng() throws IOException {
		if (placeholderPng == null) {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 64 * 64; i++) {
				img.setRGB(i % 64, i / 64, 0x9E9E9E);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			placeholderPng = out.toByteArray();
		}
		return placeholderPng;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	/** Starts the server (port from args[0], default 8099) and prints the port. */
	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("Server stand-in listening on port " + s.port());
	}
}
