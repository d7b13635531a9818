// Stands in for the app's back end (not in the repository): the server stand-in's in-memory tables.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Named tables of JSON rows, seeded from {@code stubs/standin-data.json}: one array of objects per table. */
public class Store {

	/**
	 * Where the seed data lives, relative to the project's base directory; outside stubs/standin/ because the
	 * compiler's include standin/** hands every file there to javac.
	 */
	static final String DATA_FILE = "stubs/standin-data.json";

	private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();

	/** Reads the seed from the class path if it was copied there, else from {@link #DATA_FILE} under user.dir. */
	static Store load() throws IOException {
		Store store = new Store();
		InputStream in = Store.class.getResourceAsStream("/standin-data.json");
		if (in == null) {
			in = Files.newInputStream(Paths.get(System.getProperty("user.dir"), DATA_FILE));
		}
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			for (Map.Entry<String, JsonElement> t : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
				for (JsonElement row : t.getValue().getAsJsonArray()) {
					store.table(t.getKey()).add(row.getAsJsonObject());
				}
			}
		}
		return store;
	}

	/** The live rows of a table (created empty when new). */
	public List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, n -> new CopyOnWriteArrayList<>());
	}

	/** The first row whose field, as text, equals value; null when none. */
	public JsonObject find(String table, String field, Object value) {
		List<JsonObject> rows = findAll(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public List<JsonObject> findAll(String table, String field, Object value) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject row : table(table)) {
			if (value != null && value.toString().equals(str(row, field))) {
				found.add(row);
			}
		}
		return found;
	}

	/** Adds the row with idField set to one more than the table's largest; returns that id. */
	public synchronized int insert(String table, String idField, JsonObject row) {
		int id = 0;
		for (JsonObject r : table(table)) {
			id = Math.max(id, num(r, idField));
		}
		row.addProperty(idField, ++id);
		table(table).add(row);
		return id;
	}

	/** Copies every member of changes into the row whose idField equals id; returns the row, null when none. */
	public synchronized JsonObject update(String table, String idField, Object id, JsonObject changes) {
		JsonObject row = find(table, idField, id);
		if (row != null) {
			for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
				row.add(e.getKey(), e.getValue());
			}
		}
		return row;
	}

	/** A member as text; null when absent or JSON null. */
	public static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A member as an int; 0 when absent, null or not a number. */
	public static int num(JsonObject o, String key) {
		try {
			String s = str(o, key);
			return s == null ? 0 : (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
