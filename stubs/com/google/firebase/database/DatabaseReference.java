// Stand-in for the Firebase Realtime Database client: a place in the tree of database.json.
package com.google.firebase.database;

import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(Map<String, Object> node) {
        super(node, null, null);
    }

    /** The child at that key. */
    @SuppressWarnings("unchecked")
    public DatabaseReference a(String key) {
        Object child = node == null ? null : node.get(key);
        // Leaves read empty here, unlike Firebase.
        return new DatabaseReference(child instanceof Map ? (Map<String, Object>) child : null);
    }

    /** The children ordered by key. */
    public Query c() {
        return this;
    }
}
