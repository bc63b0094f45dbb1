/*
 * Stand-in for Realm's query builder (see Realm.java in this folder): filters, sorts and limits a
 * snapshot of the stored objects of one class, by field name.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<E> objects;
    private long limit = Long.MAX_VALUE;

    RealmQuery(Class<E> clazz, List<E> objects) {
        this.clazz = clazz;
        this.objects = objects;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalTo(fieldName, value == null ? null : value.longValue());
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return filter(fieldName, v -> v instanceof Number && value != null && ((Number) v).longValue() == value);
    }

    /**
     * INSENSITIVE here lowercases any letter, whereas Realm folds case only for Latin-1 letters.
     */
    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        if (casing == Case.INSENSITIVE) {
            return filter(fieldName, v -> v != null && v.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT)));
        }
        return filter(fieldName, v -> v != null && v.toString().contains(value));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = field(fieldName);
        Comparator<E> order = Comparator.comparing(o -> (Comparable) Realm.get(field, o), Comparator.nullsFirst(Comparator.naturalOrder()));
        objects.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        this.limit = limit;
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (E object : objects) {
            // This stub accepts a limit below 1 and returns no results. Realm throws
            // IllegalArgumentException for such a limit.
            if (results.size() < limit) {
                results.add(object);
            }
        }
        return results;
    }

    private RealmQuery<E> filter(String fieldName, Predicate<Object> test) {
        Field field = field(fieldName);
        objects.removeIf(o -> !test.test(Realm.get(field, o)));
        return this;
    }

    private Field field(String fieldName) {
        for (Field field : Realm.fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: " + fieldName);
    }
}
