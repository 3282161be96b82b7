/*
 * Stand-in for the Realm database (io.realm), which is served only as an Android AAR whose native
 * library does not load on the JVM. It keeps the objects in memory for as long as the application
 * lives, with just the members that this app calls.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private static Object application;
    private static final Realm instance = new Realm();

    /** A new application (process) starts with an empty store. */
    public static synchronized void init(Context context) {
        if (application != context.getApplicationContext()) {
            application = context.getApplicationContext();
            tables.clear();
        }
    }

    public static Realm getDefaultInstance() {
        return instance;
    }

    static synchronized List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        table(object.getClass()).add(object);
        return object;
    }
}
