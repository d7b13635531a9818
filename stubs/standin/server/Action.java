// Stands in for the app's back end (not in the repository): one API action of the server stand-in.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

/** Answers one action; the reply (JsonObject, Map, any object, or a String sent as is) becomes the JSON body. */
@FunctionalInterface
public interface Action {

	/** Same date format as the app's decoder. */
	Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

	Object handle(Request request) throws Exception;

	/** {@code {"resultCode":1, k1:v1, ...}} from key/value pairs. */
	static JsonObject ok(Object... keyValues) {
		JsonObject o = new JsonObject();
		o.addProperty("resultCode", 1);
		return put(o, keyValues);
	}

	/** {@code {"resultCode":0,"message":message}}. */
	static JsonObject fail(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("resultCode", 0);
		o.addProperty("message", message);
		return o;
	}

	/** Success in NetworkClient's envelope: {@code {"result":0,"error_id":"","error_info":"", k1:v1, ...}}; the app parses the whole body. */
	static JsonObject clientOk(Object... keyValues) {
		return put(envelope(0, "", ""), keyValues);
	}

	/** Failure in NetworkClient's envelope: {@code result 1}; the app shows {@code errorInfo}. */
	static JsonObject clientFail(String errorId, String errorInfo) {
		return envelope(1, errorId, errorInfo);
	}

	private static JsonObject envelope(int result, String errorId, String errorInfo) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("error_id", errorId);
		o.addProperty("error_info", errorInfo);
		return o;
	}

	private static JsonObject put(JsonObject o, Object... keyValues) {
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
		}
		return o;
	}
}
