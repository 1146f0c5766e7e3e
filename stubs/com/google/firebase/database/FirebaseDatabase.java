// Stand-in for the Firebase Realtime Database client: the server's tree is the file database.json
// beside this class, read once; queries run on it here.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private final Map<String, Object> root;

    private FirebaseDatabase(Map<String, Object> root) {
        this.root = root;
    }

    /** The database instance. */
    public static synchronized FirebaseDatabase a() {
        if (instance == null) {
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("database.json")) {
                instance = new FirebaseDatabase(
                        toMap(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("database.json is not readable", e);
            }
        }
        return instance;
    }

    /** The root reference. */
    public DatabaseReference b() {
        return new DatabaseReference(root);
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new TreeMap<>(DataSnapshot.KEY_ORDER);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            // Only nested objects become sorted maps here, so a JSON array stays an org.json
            // JSONArray in the tree and in snapshot values, unlike the real client, which gives
            // arrays as Java lists.
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }
}
