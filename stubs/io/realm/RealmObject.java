/* Stand-in for io.realm.RealmObject: the base class of stored models (see Realm). */
package io.realm;

public abstract class RealmObject {
}
