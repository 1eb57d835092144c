// Stand-in for Firebase Realtime Database's FirebaseDatabase (firebase-database): one tree kept in
// memory and, when the system property "firebase.database.file" names a file, in that JSON file
// (read at first use, rewritten after every write).
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";

    private static FirebaseDatabase instance;
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    private Map<String, Object> root = new LinkedHashMap<>();
    private final File file;

    private FirebaseDatabase(File file) {
        this.file = file;
        if (file != null && file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                Object tree = toStored(gson.fromJson(reader, Object.class), 0);
                if (tree instanceof Map)
                    root = (Map<String, Object>) tree;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String path = System.getProperty(FILE_PROPERTY);
            instance = new FirebaseDatabase(path == null ? null : new File(path));
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    synchronized void write(List<String> path, Object value) {
        Object stored = toStored(value, System.currentTimeMillis());
        if (path.isEmpty()) {
            // A value that is not a map replaces the root with an empty map; the real database can
            // hold a plain value at its root.
            root = stored instanceof Map ? (Map<String, Object>) stored : new LinkedHashMap<String, Object>();
        } else {
            Map<String, Object> node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                Object next = node.get(key);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(key, next);
                }
                node = (Map<String, Object>) next;
            }
            String last = path.get(path.size() - 1);
            if (stored == null)
                node.remove(last);
            else
                node.put(last, stored);
        }
        if (file != null) {
            try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                gson.toJson(root, writer);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A copy of the value at path, or null when nothing is stored there. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map))
                return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return toStored(node, 0);
    }

    /**
     * Copies a value into the stored form: maps and lists of stored values, String, Boolean, Long
     * for whole numbers, Double for others, and ServerValue.TIMESTAMP as the time given.
     * Other objects go through their JSON form.
     */
    private static Object toStored(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Boolean)
            return value;
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d))
                return ((Number) value).longValue();
            return d;
        }
        if (value instanceof Map) {
            if (ServerValue.TIMESTAMP.equals(value))
                return now;
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toStored(entry.getValue(), now);
                if (child != null)
                    copy.put(String.valueOf(entry.getKey()), child);
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value)
                copy.add(toStored(item, now));
            return copy;
        }
        // Converted through Gson, which reads the object's fields, unlike the real client, which
        // maps public getters and fields.
        return toStored(gson.fromJson(gson.toJson(value), Object.class), now);
    }
}
