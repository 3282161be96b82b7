/* Stand-in for io.realm.RealmResults (see Realm): the objects a query found, in stored order. */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(final String field, final Sort sort) {
        RealmResults<E> sorted = new RealmResults<>();
        sorted.addAll(this);
        Collections.sort(sorted, new Comparator<E>() {
            public int compare(E a, E b) {
                int order = ((Comparable) RealmQuery.read(a, field)).compareTo(RealmQuery.read(b, field));
                return sort == Sort.ASCENDING ? order : -order;
            }
        });
        return sorted;
    }

    /**
     * No write transaction is needed here, unlike Realm, which throws outside one.
     */
    public void deleteAllFromRealm() {
        if (!isEmpty()) Realm.table(get(0).getClass()).removeAll(this);
        clear();
    }
}
