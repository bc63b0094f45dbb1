/*
 * Stand-in for Realm's query results (see Realm.java in this folder): a plain list of what a
 * query found.
 */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
}
