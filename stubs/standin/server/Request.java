// Stands in for the app's back end (not in the repository): one request as the server stand-in received it.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The action, the form fields (urlencoded or multipart), the uploaded files and the request headers. */
public class Request {

	private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	private final String action;
	private final Headers headers;
	private final Map<String, String> form = new LinkedHashMap<>();
	private final Map<String, String> files = new LinkedHashMap<>();
	private JsonObject json;

	Request(String action, Headers headers, String rawQuery, byte[] body, StandInServer server) throws IOException {
		this.action = action;
		this.headers = headers;
		parseUrlEncoded(rawQuery);
		String type = headers.getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (type != null && type.startsWith("multipart/") && b >= 0) {
			parseMultipart(body, type.substring(b + 9).replace("\"", "").trim(), server);
		} else {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
		}
	}

	/** The last path segment, e.g. {@code newlogin.do}. */
	public String action() {
		return action;
	}

	/** Form fields (and query parameters); file parts are in {@link #files()}. */
	public Map<String, String> form() {
		return form;
	}

	public String field(String name) {
		return form.get(name);
	}

	/** Form name of each uploaded file part to the path the server serves it under ({@code uploads/1/img.jpg}). */
	public Map<String, String> files() {
		return files;
	}

	/** A request header, URL-decoded as NetworkClient encodes its values; null when absent. */
	public String header(String name) {
		String v = headers.getFirst(name);
		return v == null ? null : URLDecoder.decode(v, StandardCharsets.UTF_8);
	}

	/** The parsed {@code jsonData} field; an empty object when absent. NetworkClient uploads send it URL-encoded. */
	public JsonObject json() {
		if (json == null) {
			String s = field("jsonData");
			if (s != null && !s.trim().startsWith("{")) {
				s = URLDecoder.decode(s, StandardCharsets.UTF_8);
			}
			JsonElement e = s == null || s.trim().isEmpty() ? null : JsonParser.parseString(s);
			json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		}
		return json;
	}

	private void parseUrlEncoded(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Splits the body on the boundary; ISO-8859-1 keeps every byte as one char. */
	private void parseMultipart(byte[] body, String boundary, StandInServer server) throws IOException {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int pos = s.indexOf(delimiter);
		while (pos >= 0) {
			int start = pos + delimiter.length();
			if (s.startsWith("--", start)) {
				break;
			}
			start = s.indexOf("\r\n", start) + 2;
			int end = s.indexOf("\r\n" + delimiter, start);
			String part = s.substring(start, end < 0 ? s.length() : end);
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd >= 0) {
				// the app writes the part headers (a file's name) in UTF-8
				String partHeaders = new String(part.substring(0, headerEnd).getBytes(StandardCharsets.ISO_8859_1),
						StandardCharsets.UTF_8);
				byte[] content = part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
				Matcher name = NAME.matcher(partHeaders);
				Matcher fileName = FILENAME.matcher(partHeaders);
				if (name.find()) {
					if (fileName.find()) {
						files.put(name.group(1), server.saveUpload(fileName.group(1), content));
					} else {
						form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
					}
				}
			}
			pos = end < 0 ? -1 : end + 2;
		}
	}
}
