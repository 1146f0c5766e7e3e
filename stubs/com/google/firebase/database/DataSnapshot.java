// Stand-in for the Firebase Realtime Database client: the data at one place of a query's answer.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    /** Keys that are whole numbers come first, in numeric order; other keys follow as text. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String x, String y) {
            // Keys past 32 bits sort as numbers here; Firebase treats only 32-bit integer keys as
            // numbers.
            Long nx = number(x);
            Long ny = number(y);
            if (nx != null && ny != null) {
                return nx.compareTo(ny);
            }
            if (nx != null || ny != null) {
                return nx != null ? -1 : 1;
            }
            return x.compareTo(y);
        }
    };

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The children, in key order. */
    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> d() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<String, Object>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    /** The child at that key. */
    public DataSnapshot a(String key) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    /** The value held here. */
    public Object a() {
        return value;
    }

    private static Long number(String key) {
        try {
            return Long.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
