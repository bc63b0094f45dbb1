/*
 * Stand-in for Realm's sort orders (see Realm.java in this folder).
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
