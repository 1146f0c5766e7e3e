// Stand-in for the Firebase Realtime Database client: a key range of one place in the tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;

public class Query {

    final Map<String, Object> node;
    private final String start;
    private final String end;

    Query(Map<String, Object> node, String start, String end) {
        this.node = node;
        this.start = start;
        this.end = end;
    }

    /** Starts at that key, inclusive. */
    public Query b(String key) {
        return new Query(node, key, end);
    }

    /** Ends at that key, inclusive. */
    public Query c(String key) {
        return new Query(node, start, key);
    }

    /** Reads the children in range once; the answer comes on the main thread. */
    public void a(final ValueEventListener listener) {
        final Map<String, Object> result = new TreeMap<>(DataSnapshot.KEY_ORDER);
        if (node != null) {
            for (Map.Entry<String, Object> child : node.entrySet()) {
                if ((start == null || DataSnapshot.KEY_ORDER.compare(child.getKey(), start) >= 0)
                        && (end == null || DataSnapshot.KEY_ORDER.compare(child.getKey(), end) <= 0)) {
                    result.put(child.getKey(), child.getValue());
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An empty range gives an empty map here; Firebase gives a null value.
                listener.onDataChange(new DataSnapshot(result));
            }
        });
    }
}
