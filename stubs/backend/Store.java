// Stand-in for the app's backend server (not the real one): the in-memory data, seeded from seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    private static volatile Store live;

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

    /** The live store (reset() replaces it). */
    public static Store db() {
        Store s = live;
        if (s == null) {
            synchronized (Store.class) {
                if (live == null) live = load();
                s = live;
            }
        }
        return s;
    }

    /** Reloads the seed into a fresh live store. */
    static synchronized void reload() {
        live = load();
    }

    static Path seedPath() {
        String p = System.getProperty("backend.seed");
        if (p != null && !p.isEmpty()) return Paths.get(p);
        Path rel = Paths.get("stubs", "backend", "seed.json");
        if (Files.exists(rel)) return rel;
        return Paths.get("seed.json");
    }

    private static Store load() {
        Store s = new Store();
        Path p = seedPath();
        try (Reader in = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
            Map<String, Object> top = GSON.fromJson(in, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
            if (top != null) {
                for (Map.Entry<String, Object> e : top.entrySet()) {
                    if (e.getValue() instanceof List) {
                        List<Map<String, Object>> rows = new ArrayList<>();
                        for (Object o : (List<?>) e.getValue()) {
                            if (o instanceof Map) rows.add(copy((Map<?, ?>) o));
                        }
                        s.tables.put(e.getKey(), rows);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend seed not readable: " + p.toAbsolutePath(), e);
        }
        return s;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(Map<?, ?> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : m.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Map) v = copy((Map<?, ?>) v);
            else if (v instanceof List) {
                List<Object> l = new ArrayList<>();
                for (Object o : (List<?>) v) l.add(o instanceof Map ? copy((Map<?, ?>) o) : o);
                v = l;
            }
            out.put(String.valueOf(e.getKey()), v);
        }
        return out;
    }

    /** Rows of a table; created empty if absent. */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** "max numeric id + 1" as a string. */
    public synchronized String nextId(String table) {
        long max = 0;
        for (Map<String, Object> row : table(table)) {
            Object id = row.get("id");
            if (id == null) continue;
            try {
                long v = (long) Double.parseDouble(String.valueOf(id));
                if (v > max) max = v;
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** Adds a row, giving it the next id when it has none; returns the row. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        if (row.get("id") == null) row.put("id", nextId(table));
        table(table).add(row);
        return row;
    }

    /** First row whose key equals value (String.valueOf compare), or null. */
    public synchronized Map<String, Object> find(String table, String key, Object value) {
        String v = String.valueOf(value);
        for (Map<String, Object> row : table(table)) {
            if (row.containsKey(key) && String.valueOf(row.get(key)).equals(v)) return row;
        }
        return null;
    }

    public synchronized List<Map<String, Object>> where(String table, String key, Object value) {
        String v = String.valueOf(value);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (row.containsKey(key) && String.valueOf(row.get(key)).equals(v)) out.add(row);
        }
        return out;
    }
}
