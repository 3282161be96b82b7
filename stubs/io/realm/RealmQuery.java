/*
 * Stand-in for io.realm.RealmQuery (see Realm). Conditions are joined with AND; or() starts a new
 * group, so AND binds tighter than or(), as in Realm.
 */
package io.realm;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private interface Condition {
        boolean test(Object value);
    }

    private final Class<E> clazz;
    private final List<List<Object[]>> groups = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        groups.add(new ArrayList<Object[]>());
    }

    private RealmQuery<E> add(String field, Condition condition) {
        groups.get(groups.size() - 1).add(new Object[]{field, condition});
        return this;
    }

    public RealmQuery<E> equalTo(String field, final Object value) {
        return add(field, new Condition() {
            public boolean test(Object v) {
                return value == null ? v == null : value.equals(v);
            }
        });
    }

    public RealmQuery<E> contains(String field, final String value) {
        return add(field, new Condition() {
            public boolean test(Object v) {
                return v != null && v.toString().contains(value);
            }
        });
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Object[]>());
        return this;
    }

    static Object read(Object object, String field) {
        try {
            Method getter = object.getClass().getMethod("get" + Character.toUpperCase(field.charAt(0)) + field.substring(1));
            return getter.invoke(object);
        } catch (ReflectiveOperationException e) {
            // An unknown field fails only when findAll runs, unlike Realm, which throws as soon as
            // the condition is added.
            throw new IllegalArgumentException("no field " + field, e);
        }
    }

    private boolean matches(Object object) {
        for (List<Object[]> group : groups) {
            boolean all = true;
            for (Object[] condition : group) {
                all &= ((Condition) condition[1]).test(read(object, (String) condition[0]));
            }
            if (all) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // The results are filled once from the table, so later writes never show in them, unlike
        // Realm, whose RealmResults update live.
        RealmResults<E> results = new RealmResults<>();
        for (RealmObject object : Realm.table(clazz)) {
            if (matches(object)) results.add((E) object);
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
