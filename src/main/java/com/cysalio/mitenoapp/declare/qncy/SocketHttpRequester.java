/*
 * Sends one multipart/form-data POST: one part for each map entry, then one file part, then the
 * closing boundary. The response body is read to the end and dropped, so a caller sees only
 * success or an IOException.
 */
package com.cysalio.mitenoapp.declare.qncy;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Posts form fields and one file as multipart/form-data.
 */
public class SocketHttpRequester {
	private static final String BOUNDARY = "----SocketHttpRequesterBoundary";

	public static void post(String url, Map<String, Object> params, FormFile formFile) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
			for (Map.Entry<String, Object> p : params.entrySet()) {
				// Each entry becomes its own part; a null value is written as the text null,
				// because string concatenation produces that text.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n\r\n"
						+ p.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + formFile.parameterName
					+ "\"; filename=\"" + formFile.filename + "\"\r\nContent-Type: " + formFile.contentType + "\r\n\r\n")
					.getBytes(StandardCharsets.UTF_8));
			out.write(Files.readAllBytes(formFile.file.toPath()));
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// Asking for the input stream is what sends the request and reads the status; an HTTP
		// error status surfaces here as an IOException.
		try (InputStream in = conn.getInputStream()) {
			while (in.read() != -1) {
				// the reply is not used
			}
		}
		conn.disconnect();
	}
}
