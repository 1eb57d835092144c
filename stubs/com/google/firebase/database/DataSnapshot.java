// Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database): a copy of one node
// of the FirebaseDatabase stand-in's tree.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    /** Map, List, String, Boolean, Long (whole numbers) or Double; null when nothing is stored. */
    public Object getValue() {
        return value;
    }
}
