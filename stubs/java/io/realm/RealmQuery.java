// Stand-in for Realm Java 3.x (io.realm), a library not served by Maven Central (the Realm Gradle plugin).
// Written from the calls the app makes; data is kept in memory, one store per process.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * A query over the stored objects of one model class. Conditions name the model's declared fields (a dotted
 * path follows links; a list on the path matches when any element does). A field name the class does not
 * declare, or a value of the wrong type for the field, throws IllegalArgumentException, as in Realm.
 * Conditions are joined with AND unless or() is called; beginGroup/endGroup bracket.
 */
public class RealmQuery<E extends RealmModel> {

    interface Condition {
        boolean test(RealmModel o);
    }

    /** A bracket: clauses joined by OR, each a list of conditions joined by AND. */
    private static final class Group implements Condition {
        final List<List<Condition>> clauses = new ArrayList<>();

        Group() {
            clauses.add(new ArrayList<Condition>());
        }

        Group copy() {
            Group g = new Group();
            g.clauses.clear();
            for (List<Condition> c : clauses) {
                g.clauses.add(new ArrayList<>(c));
            }
            return g;
        }

        void add(Condition c) {
            clauses.get(clauses.size() - 1).add(c);
        }

        @Override
        public boolean test(RealmModel o) {
            for (List<Condition> clause : clauses) {
                boolean all = true;
                for (Condition c : clause) {
                    if (!c.test(o)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Group> groups = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new Group());
    }

    // ----------------------------------------------------------------------------------------------------------
    // field access

    /** Checks the path against the model classes and returns its last field. */
    private Field resolve(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Non-empty field name required.");
        }
        Class<?> c = clazz;
        Field f = null;
        String[] parts = path.split("\\.", -1);
        for (int i = 0; i < parts.length; i++) {
            if (c == null) {
                throw new IllegalArgumentException("Invalid query: field '" + parts[i - 1] + "' in '" + path
                        + "' is not a link.");
            }
            f = MemoryStore.info(c).field(parts[i]);
            if (RealmList.class.isAssignableFrom(f.getType())) {
                c = MemoryStore.listElementType(f);
            } else if (RealmModel.class.isAssignableFrom(f.getType())) {
                c = f.getType();
            } else {
                c = null;
            }
        }
        return f;
    }

    /** The values the path reaches from o: one, or several through lists; null for a null link on the way. */
    static List<Object> values(Object o, String path) {
        List<Object> current = new ArrayList<>();
        current.add(o);
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            List<Object> next = new ArrayList<>();
            boolean last = i == parts.length - 1;
            for (Object c : current) {
                if (c == null) {
                    next.add(null);
                    continue;
                }
                Object v = MemoryStore.get(MemoryStore.info(c.getClass()).field(parts[i]), c);
                if (!last && v instanceof RealmList) {
                    next.addAll(((RealmList<?>) v).items);
                } else {
                    next.add(v);
                }
            }
            current = next;
        }
        return current;
    }

    private static String family(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class) {
            return "integer";
        } else if (t == float.class || t == Float.class) {
            return "float";
        } else if (t == double.class || t == Double.class) {
            return "double";
        } else if (t == boolean.class || t == Boolean.class) {
            return "boolean";
        } else if (t == String.class) {
            return "string";
        } else if (Date.class.isAssignableFrom(t)) {
            return "date";
        } else if (t == byte[].class) {
            return "binary";
        } else if (RealmList.class.isAssignableFrom(t)) {
            return "list";
        } else if (RealmModel.class.isAssignableFrom(t)) {
            return "object";
        }
        return t.getName();
    }

    private Field checkType(String path, Class<?> argType) {
        Field f = resolve(path);
        String want = family(f.getType());
        String got = family(argType);
        if (!want.equals(got)) {
            throw new IllegalArgumentException("Field '" + path + "': type mismatch. Was " + got + ", expected "
                    + want + ".");
        }
        return f;
    }

    static boolean valueEquals(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        if (a instanceof RealmModel || b instanceof RealmModel) {
            return a == b;
        }
        return a.equals(b);
    }

    /** Compares values of one type; nulls sort first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        throw new IllegalArgumentException("Values of type " + a.getClass().getName() + " cannot be compared.");
    }

    private interface ValueTest {
        boolean test(Object value);
    }

    /** Adds a condition that holds when any value the path reaches passes the test. */
    private RealmQuery<E> any(final String path, final ValueTest test) {
        groups.get(groups.size() - 1).add(new Condition() {
            @Override
            public boolean test(RealmModel o) {
                for (Object v : values(o, path)) {
                    if (test.test(v)) {
                        return true;
                    }
                }
                return false;
            }
        });
        return this;
    }

    private RealmQuery<E> equal(String path, Class<?> type, final Object value, final boolean equal) {
        checkType(path, type);
        return any(path, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return valueEquals(v, value) == equal;
            }
        });
    }

    /** Values on the given side of a bound (sign 1: above, -1: below), the bound itself too when orEqual. */
    private RealmQuery<E> compare(String path, Class<?> type, final Object bound, final int sign,
                                  final boolean orEqual) {
        checkType(path, type);
        return any(path, new ValueTest() {
            @Override
            public boolean test(Object v) {
                if (v == null || bound == null) {
                    return false;
                }
                int c = compareValues(v, bound);
                return (orEqual && c == 0) || Integer.signum(c) == sign;
            }
        });
    }

    private RealmQuery<E> in(String path, Class<?> type, Object[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        beginGroup();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                or();
            }
            equal(path, type, values[i], true);
        }
        return endGroup();
    }

    // ----------------------------------------------------------------------------------------------------------
    // conditions

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, String.class, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, Integer.class, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, Long.class, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, Boolean.class, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return equal(fieldName, Integer.class, value, false);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return in(fieldName, Integer.class, values);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return compare(fieldName, Integer.class, value, 1, true);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return compare(fieldName, Integer.class, value, -1, false);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compare(fieldName, Long.class, value, -1, false);
    }

    /** Values from 'from' to 'to', both included. */
    public RealmQuery<E> between(String fieldName, int from, int to) {
        compare(fieldName, Integer.class, from, 1, true);
        return compare(fieldName, Integer.class, to, -1, true);
    }

    /** Case-sensitive substring match. */
    public RealmQuery<E> contains(String fieldName, final String value) {
        checkType(fieldName, String.class);
        return any(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return v != null && value != null && ((String) v).contains(value);
            }
        });
    }

    /** Null values, or a null link on the path. Fields of primitive type are not nullable. */
    public RealmQuery<E> isNull(String fieldName) {
        Field f = resolve(fieldName);
        if (f.getType().isPrimitive() || RealmList.class.isAssignableFrom(f.getType())) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not nullable.");
        }
        return any(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return v == null;
            }
        });
    }

    public RealmQuery<E> beginGroup() {
        groups.add(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Missing beginGroup() before endGroup().");
        }
        Group g = groups.remove(groups.size() - 1);
        groups.get(groups.size() - 1).add(g);
        return this;
    }

    public RealmQuery<E> or() {
        groups.get(groups.size() - 1).clauses.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    // ----------------------------------------------------------------------------------------------------------
    // running

    /** The conditions as they stand now; later changes to this query do not reach results already found. */
    private Condition frozen() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup() for a beginGroup().");
        }
        return groups.get(0).copy();
    }

    /** Matching stored objects in insertion order, then sorted by the given fields. */
    List<E> run(Condition condition, final String[] sortFields, final Sort[] sortOrders) {
        List<E> out = new ArrayList<>();
        // Unsorted matches come out in the order the store keeps objects, which here is insertion
        // order; Realm does not promise any order for unsorted results, and a deletion there can
        // move another row into the freed slot.
        for (E o : MemoryStore.INSTANCE.all(clazz)) {
            if (condition.test(o)) {
                out.add(o);
            }
        }
        if (sortFields != null) {
            Collections.sort(out, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    for (int i = 0; i < sortFields.length; i++) {
                        int c = compareValues(values(a, sortFields[i]).get(0), values(b, sortFields[i]).get(0));
                        if (c != 0) {
                            return sortOrders[i] == Sort.DESCENDING ? -c : c;
                        }
                    }
                    return 0;
                }
            });
        }
        return out;
    }

    private void checkSortField(String fieldName) {
        Field f = resolve(fieldName);
        if (RealmList.class.isAssignableFrom(f.getType()) || RealmModel.class.isAssignableFrom(f.getType())) {
            throw new IllegalArgumentException("Sorting is not supported on link field '" + fieldName + "'.");
        }
    }

    public RealmResults<E> findAll() {
        // This only fails for an instance that has been closed on every open; unlike Realm, it
        // does not throw when the query is used from a thread other than the one that opened the
        // instance.
        realm.checkIfValid();
        return new RealmResults<>(realm, this, frozen(), null, null);
    }

    /** Runs at once here (the store is in memory), so the results are loaded when returned. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        realm.checkIfValid();
        checkSortField(fieldName);
        return new RealmResults<>(realm, this, frozen(), new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> findAllSorted(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        realm.checkIfValid();
        checkSortField(fieldName1);
        checkSortField(fieldName2);
        return new RealmResults<>(realm, this, frozen(), new String[]{fieldName1, fieldName2},
                new Sort[]{sortOrder1, sortOrder2});
    }

    /** The first match in insertion order, or null. */
    public E findFirst() {
        realm.checkIfValid();
        List<E> all = run(frozen(), null, null);
        return all.isEmpty() ? null : all.get(0);
    }

    public long count() {
        realm.checkIfValid();
        return run(frozen(), null, null).size();
    }

    /** Largest (max) or smallest value of a number field over the matches: Long for integer fields; null if none. */
    private Number extreme(String fieldName, boolean max) {
        realm.checkIfValid();
        Field f = resolve(fieldName);
        String fam = family(f.getType());
        if (!(fam.equals("integer") || fam.equals("float") || fam.equals("double"))) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a number field.");
        }
        Object best = null;
        for (E o : run(frozen(), null, null)) {
            Object v = MemoryStore.get(f, o);
            if (v != null && (best == null || (max ? compareValues(v, best) > 0 : compareValues(v, best) < 0))) {
                best = v;
            }
        }
        if (best == null) {
            return null;
        }
        return fam.equals("integer") ? (Number) ((Number) best).longValue() : (Number) best;
    }

    public Number max(String fieldName) {
        return extreme(fieldName, true);
    }

    public Number min(String fieldName) {
        return extreme(fieldName, false);
    }

    /** Identity set helper for the collections. */
    static <T> Set<T> identitySet(List<T> items) {
        Set<T> s = Collections.newSetFromMap(new IdentityHashMap<T, Boolean>());
        s.addAll(items);
        return s;
    }
}
