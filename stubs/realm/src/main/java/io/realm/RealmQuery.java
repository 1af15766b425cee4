// Part of the stand-in for Realm's io.realm API (an in-memory store for a desktop JVM).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * A query on one class, or on the objects of a results or list. Conditions are ANDed; {@link #or()}
 * splits them as Realm does, so {@code a, b, or(), c, d} matches (a AND b) OR (c AND d);
 * {@link #not()} negates the next one. Sorts and distincts apply in the order they were called,
 * after the conditions.
 */
public class RealmQuery<E> {
    private enum Kind { STRING, INTEGER, FLOAT, BOOLEAN, OTHER }

    private final Realm realm;
    final Store store;
    final Class<E> type;
    private final Store.Meta meta;
    /** The objects queried; null for all stored objects of the class. */
    private final Supplier<? extends List<?>> source;
    /** OR of terms; each term is an AND of conditions. */
    private final List<List<Predicate<Object>>> terms = new ArrayList<>();
    private final List<UnaryOperator<List<E>>> steps = new ArrayList<>();
    private boolean or;
    private boolean not;

    @SuppressWarnings("unchecked")
    RealmQuery(Realm realm, Store store, Class<?> type, Supplier<? extends List<?>> source) {
        if (!RealmModel.class.isAssignableFrom(type)) {
            throw new UnsupportedOperationException("Queries are only available on lists of RealmObjects.");
        }
        this.realm = realm;
        this.store = store;
        this.type = (Class<E>) type;
        this.meta = Store.meta(type);
        this.source = source;
    }

    RealmQuery<E> copy() {
        RealmQuery<E> copy = new RealmQuery<>(realm, store, type, source);
        for (List<Predicate<Object>> term : terms) {
            copy.terms.add(new ArrayList<>(term));
        }
        copy.steps.addAll(steps);
        return copy;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return condition(field, Kind.STRING, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return condition(field, Kind.INTEGER, v -> v == null ? value == null : value != null && ((Number) v).longValue() == value);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return condition(field, Kind.BOOLEAN, v -> Objects.equals(v, value));
    }

    /** Null or no values match nothing, as in Realm. */
    public RealmQuery<E> in(String field, String[] values) {
        Set<String> set = new HashSet<>(Arrays.asList(values == null ? new String[0] : values));
        return condition(field, Kind.STRING, set::contains);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required.");
        }
        boolean sensitive = casing == Case.SENSITIVE;
        String needle = sensitive ? value : value.toLowerCase(Locale.ROOT);
        return condition(field, Kind.STRING,
                v -> v != null && (sensitive ? (String) v : ((String) v).toLowerCase(Locale.ROOT)).contains(needle));
    }

    public RealmQuery<E> not() {
        not = !not;
        return this;
    }

    public RealmQuery<E> or() {
        if (terms.isEmpty()) {
            throw new IllegalStateException("or() needs a condition before it.");
        }
        or = true;
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    private RealmQuery<E> condition(String name, Kind kind, Predicate<Object> test) {
        Field field = meta.field(name);
        if (kind(field) != kind) {
            throw new IllegalArgumentException("Field '" + name + "': type mismatch. Was " + kind(field) + ", expected " + kind + ".");
        }
        Predicate<Object> condition = object -> test.test(Store.get(field, object));
        if (not) {
            condition = condition.negate();
        }
        if (or || terms.isEmpty()) {
            terms.add(new ArrayList<>());
        }
        terms.get(terms.size() - 1).add(condition);
        or = false;
        not = false;
        return this;
    }

    private static Kind kind(Field field) {
        Class<?> c = field.getType();
        if (c == String.class) {
            return Kind.STRING;
        } else if (c == long.class || c == int.class || c == short.class || c == byte.class
                || c == Long.class || c == Integer.class || c == Short.class || c == Byte.class) {
            return Kind.INTEGER;
        } else if (c == double.class || c == float.class || c == Double.class || c == Float.class) {
            return Kind.FLOAT;
        } else if (c == boolean.class || c == Boolean.class) {
            return Kind.BOOLEAN;
        }
        return Kind.OTHER;
    }

    public RealmQuery<E> sort(String field) {
        return sort(new String[] {field}, new Sort[] {Sort.ASCENDING});
    }

    public RealmQuery<E> sort(String field, Sort order) {
        return sort(new String[] {field}, new Sort[] {order});
    }

    public RealmQuery<E> sort(String field1, Sort order1, String field2, Sort order2) {
        return sort(new String[] {field1, field2}, new Sort[] {order1, order2});
    }

    /** A stable sort, nulls first when ascending. */
    public RealmQuery<E> sort(String[] fields, Sort[] orders) {
        if (fields.length == 0 || fields.length != orders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        Comparator<Object> comparator = (a, b) -> 0;
        for (int i = 0; i < fields.length; i++) {
            Field field = plainField(fields[i]);
            Comparator<Object> next = (a, b) -> compare(Store.get(field, a), Store.get(field, b));
            comparator = comparator.thenComparing(orders[i] == Sort.DESCENDING ? next.reversed() : next);
        }
        Comparator<Object> order = comparator;
        steps.add(rows -> {
            List<E> sorted = new ArrayList<>(rows);
            sorted.sort(order);
            return sorted;
        });
        return this;
    }

    /** Keeps the first object of each value of the field. */
    public RealmQuery<E> distinct(String name) {
        Field field = plainField(name);
        steps.add(rows -> {
            Set<Object> seen = new HashSet<>();
            List<E> kept = new ArrayList<>();
            for (E row : rows) {
                if (seen.add(Store.get(field, row))) {
                    kept.add(row);
                }
            }
            return kept;
        });
        return this;
    }

    private Field plainField(String name) {
        Field field = meta.field(name);
        if (meta.links.containsKey(field) || List.class.isAssignableFrom(field.getType())) {
            throw new IllegalArgumentException("Field '" + name + "' is a link or a list; it cannot be sorted or made distinct.");
        }
        return field;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    /** The matching objects, in source order, then sorted and made distinct as asked. */
    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        synchronized (store) {
            for (Object row : source == null ? store.rows(type) : source.get()) {
                if (!((RealmObject) row).removed$ && matches(row)) {
                    rows.add((E) row);
                }
            }
            for (UnaryOperator<List<E>> step : steps) {
                rows = step.apply(rows);
            }
        }
        return rows;
    }

    private boolean matches(Object row) {
        return terms.isEmpty() || terms.stream().anyMatch(term -> term.stream().allMatch(condition -> condition.test(row)));
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, copy(), true);
    }

    /** Results that stay empty until the query runs on this thread's looper (at once without one). */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = new RealmResults<>(realm, copy(), false);
        Store.onThisThread(results::load);
        return results;
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * A placeholder object, invalid until the query has run on this thread's looper and found a
     * match. It then mirrors the match's fields; copyFromRealm and deleteFromRealm act on the match.
     * Until a match is found, the query runs again after each commit.
     */
    @SuppressWarnings("unchecked")
    public E findFirstAsync() {
        RealmObject placeholder = meta.newInstance();
        placeholder.store$ = store;
        placeholder.query$ = copy();
        Store.onThisThread(placeholder::load);
        return (E) placeholder;
    }

    /** Long for integer fields, Double for floating-point ones; nulls are skipped. */
    public Number sum(String field) {
        return sum(evaluate(), field);
    }

    Number sum(List<E> rows, String name) {
        Field field = meta.field(name);
        Kind kind = kind(field);
        if (kind != Kind.INTEGER && kind != Kind.FLOAT) {
            throw new IllegalArgumentException("Field '" + name + "' is not a number.");
        }
        long whole = 0;
        double real = 0;
        for (E row : rows) {
            Number v = (Number) Store.get(field, row);
            if (v != null) {
                whole += v.longValue();
                real += v.doubleValue();
            }
        }
        return kind == Kind.INTEGER ? (Number) whole : (Number) real;
    }
}
