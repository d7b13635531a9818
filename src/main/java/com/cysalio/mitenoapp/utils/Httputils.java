/*
 * Wraps HttpURLConnection for the app's server calls. It sends form POSTs, including the common
 * case of a JSON string in a "jsonData" field, sends multipart uploads that put an optional
 * jsonData part before the file parts, and downloads files to disk. Every request goes through
 * open for shared timeouts. Replies go through response, which reads the whole body into memory
 * and disconnects, so callers get a detached stream, or null when the status is not 200.
 */
package com.cysalio.mitenoapp.utils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP 工具：表单 POST（jsonData 等字段）、multipart 上传（文件部分以键命名，JSON 放在 jsonData 部分）、下载
 */
public class Httputils {

	/**
	 * Both the connect and read timeouts are 30 000 ms.
	 */
	private static final int TIMEOUT = 30 * 1000;
	/**
	 * The boundary must not appear inside any part's content, or the server would split the body
	 * there.
	 */
	private static final String BOUNDARY = "----yulu_form_boundary";

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		// No cached replies, so every call reaches the server.
		conn.setUseCaches(false);
		return conn;
	}

	/**
	 * 读完响应；非 200 时返回 null
	 */
	private static InputStream response(HttpURLConnection conn) throws IOException {
		// Only 200 counts as success; any other status, including other 2xx codes, gives null
		// without reading the body.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			return null;
		}
		InputStream in = conn.getInputStream();
		// The body is read in full before disconnecting, so the returned stream does not depend on
		// the connection.
		byte[] data = FileUtils.stream2bytes(in);
		conn.disconnect();
		// When no body bytes come back, the caller still gets a stream, just an empty one.
		return new ByteArrayInputStream(data == null ? new byte[0] : data);
	}

	/**
	 * Values are URL-encoded as UTF-8, and their order follows the map's iteration order.
	 */
	public static InputStream post(String url, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent as an empty field: {"a":"1 2","b":null} becomes a=1+2&b=,
				// since URLEncoder turns a space into '+'.
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// The charset in the header tells the server how to decode the encoded bytes.
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream os = conn.getOutputStream();
		os.write(body.toString().getBytes("UTF-8"));
		os.close();
		return response(conn);
	}

	public static InputStream post(String url, List<NameValuePair> params) throws IOException {
		// If a name appears more than once, the last pair wins, because the list is folded into a
		// map.
		Map<String, String> map = new HashMap<String, String>();
		if (params != null) {
			for (NameValuePair pair : params) {
				map.put(pair.getName(), pair.getValue());
			}
		}
		return post(url, map);
	}

	/**
	 * 以 jsonData 字段提交 JSON，返回响应文本
	 */
	public static String requestByPost(String url, String json) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsonData", json);
		byte[] data = FileUtils.stream2bytes(post(url, params));
		// The reply bytes are decoded as UTF-8 text.
		return data == null ? null : new String(data, "UTF-8");
	}

	/**
	 * Single-file form of multipart, with the file part named by the given key.
	 */
	public static InputStream uploadFile(String url, String name, File file, String contentType, String json)
			throws IOException {
		Map<String, File> files = new HashMap<String, File>();
		files.put(name, file);
		return multipart(url, files, contentType, json);
	}

	public static InputStream uploadFileMoreFile(String url, Map<String, File> files, String contentType, String json)
			throws IOException {
		return multipart(url, files, contentType, json);
	}

	/**
	 * Every file is declared as image/jpeg, whatever its real content.
	 */
	public static InputStream uploadMultiFilesimg(String url, Map<String, File> files, String json) throws IOException {
		return multipart(url, files, "image/jpeg", json);
	}

	/**
	 * Every file is declared with the generic binary type.
	 */
	public static InputStream uploadHttpPostDataFileJson(String url, Map<String, File> files, String json)
			throws IOException {
		return multipart(url, files, "application/octet-stream", json);
	}

	/**
	 * Part order: the jsonData part when JSON is given, then one part per existing file, then the
	 * closing boundary. Each part starts with "--" plus the boundary and ends with CRLF.
	 */
	private static InputStream multipart(String url, Map<String, File> files, String contentType, String json)
			throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (json != null) {
			out.writeBytes("--" + BOUNDARY + "\r\n");
			out.writeBytes("Content-Disposition: form-data; name=\"jsonData\"\r\n");
			out.writeBytes("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
			// The JSON is written as UTF-8 bytes rather than with writeBytes, which keeps only the
			// low byte of each char and would garble non-ASCII text.
			out.write(json.getBytes("UTF-8"));
			out.writeBytes("\r\n");
		}
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				// Null or missing files are skipped without error, so the request can go out with
				// no file parts.
				if (file == null || !file.exists()) {
					continue;
				}
				out.writeBytes("--" + BOUNDARY + "\r\n");
				// The header holding the key and file name is UTF-8 encoded so that non-ASCII
				// names stay intact.
				out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ file.getName() + "\"\r\n").getBytes("UTF-8"));
				out.writeBytes("Content-Type: " + contentType + "\r\n\r\n");
				FileInputStream in = new FileInputStream(file);
				byte[] buffer = new byte[8192];
				int len;
				// The file is streamed in 8 KB chunks instead of being loaded into memory.
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.writeBytes("\r\n");
			}
		}
		// The boundary followed by "--" ends the multipart body; the server needs it to know the
		// last part is complete.
		out.writeBytes("--" + BOUNDARY + "--\r\n");
		out.close();
		return response(conn);
	}

	/** The app's screens call this without handling errors: a failed download leaves no file and is logged. */
	public static void download(String url, String path) {
		try {
			download(url, new File(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A status other than 200 throws before the file is created, so an existing file at that path
	 * is left alone.
	 */
	public static void download(String url, File file) throws IOException {
		HttpURLConnection conn = open(url);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
		}
		if (file.getParentFile() != null) {
			// Missing parent directories are created first; mkdirs does nothing when they already
			// exist.
			file.getParentFile().mkdirs();
		}
		InputStream in = conn.getInputStream();
		// FileOutputStream replaces any existing file at this path.
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		out.close();
		in.close();
		conn.disconnect();
	}
}
