// Stand-in for Realm Java 3.x (io.realm), a library not served by Maven Central (the Realm Gradle plugin).
// Written from the calls the app makes; data is kept in memory, one store per process.
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

/**
 * The process-wide in-memory store behind every Realm instance. Tables hold the model instances themselves
 * ("managed" objects), so setters called inside a transaction persist. A write transaction takes a lock and a
 * snapshot of every stored field value; cancelTransaction restores the snapshot, commitTransaction compares
 * against it to learn which objects changed and then notifies the change listeners.
 */
final class MemoryStore {

    /**
     * Every thread shares these same object instances; Realm confines a managed object to the
     * thread whose Realm instance returned it and throws IllegalStateException when another thread
     * touches it.
     */
    static final MemoryStore INSTANCE = new MemoryStore();

    /** Persisted fields of one model class, by reflection on its declared fields. */
    static final class ClassInfo {
        final Class<?> clazz;
        final List<Field> fields = new ArrayList<>();
        final Map<String, Field> byName = new LinkedHashMap<>();
        Field primaryKey;
        boolean hasLinks;

        ClassInfo(Class<?> clazz) {
            this.clazz = clazz;
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                    byName.put(f.getName(), f);
                    if (f.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = f;
                    }
                    if (RealmModel.class.isAssignableFrom(f.getType()) || RealmList.class.isAssignableFrom(f.getType())) {
                        hasLinks = true;
                    }
                }
            }
        }

        Field field(String name) {
            Field f = byName.get(name);
            if (f == null) {
                throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
            }
            return f;
        }
    }

    /** Field values of every stored object at the start of a write transaction. */
    private static final class Snapshot {
        final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
        final Map<RealmModel, Object[]> values = new IdentityHashMap<>();
    }

    private static final Map<Class<?>, ClassInfo> INFOS = new ConcurrentHashMap<>();

    /**
     * The tables hold the app's own model instances, so assigning a field of a stored object
     * outside a transaction changes stored data with no check; Realm throws IllegalStateException
     * for such a write.
     */
    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private final Set<RealmModel> managed = Collections.newSetFromMap(new IdentityHashMap<RealmModel, Boolean>());
    private final Set<RealmModel> deleted = Collections.newSetFromMap(new IdentityHashMap<RealmModel, Boolean>());
    private final ReentrantLock writeLock = new ReentrantLock();
    private Snapshot snapshot;
    private long version;

    /** Results that have change listeners. */
    final List<RealmResults<?>> resultsWithListeners = new CopyOnWriteArrayList<>();

    private MemoryStore() {
    }

    static ClassInfo info(Class<?> clazz) {
        ClassInfo ci = INFOS.get(clazz);
        if (ci == null) {
            ci = new ClassInfo(clazz);
            INFOS.put(clazz, ci);
        }
        return ci;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read field " + f.getName(), e);
        }
    }

    static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot write field " + f.getName(), e);
        }
    }

    /** The element class of a RealmList field, or null. */
    static Class<?> listElementType(Field f) {
        Type t = f.getGenericType();
        if (t instanceof ParameterizedType) {
            Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (a instanceof Class) {
                return (Class<?>) a;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new RealmException("Could not create an instance of " + clazz.getName(), e);
        }
    }

    // ----------------------------------------------------------------------------------------------------------
    // transactions

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void begin() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        synchronized (this) {
            Snapshot s = new Snapshot();
            for (Map.Entry<Class<?>, List<RealmModel>> e : tables.entrySet()) {
                s.tables.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
            for (RealmModel m : managed) {
                s.values.put(m, valuesOf(m));
            }
            snapshot = s;
        }
    }

    /** Field values, with a copy of the contents next to each RealmList. */
    private static Object[] valuesOf(RealmModel m) {
        List<Field> fields = info(m.getClass()).fields;
        Object[] v = new Object[fields.size() * 2];
        for (int i = 0; i < fields.size(); i++) {
            Object value = get(fields.get(i), m);
            v[2 * i] = value;
            if (value instanceof RealmList) {
                v[2 * i + 1] = new ArrayList<Object>(((RealmList<?>) value).items);
            } else if (value instanceof byte[]) {
                v[2 * i + 1] = ((byte[]) value).clone();
            } else if (value instanceof Date) {
                v[2 * i + 1] = ((Date) value).getTime();
            }
        }
        return v;
    }

    private static boolean sameValues(RealmModel m, Object[] before) {
        Object[] now = valuesOf(m);
        for (int i = 0; i < now.length; i += 2) {
            Object a = before[i];
            Object b = now[i];
            if (a instanceof RealmModel || b instanceof RealmModel || a instanceof RealmList || b instanceof RealmList) {
                if (a != b) {
                    return false;
                }
                if (a instanceof RealmList && !sameItems((List<?>) before[i + 1], (List<?>) now[i + 1])) {
                    return false;
                }
            } else if (a instanceof byte[] || b instanceof byte[]) {
                if (!(a instanceof byte[] && b instanceof byte[] && Arrays.equals((byte[]) before[i + 1], (byte[]) b))) {
                    return false;
                }
            } else if (a instanceof Date || b instanceof Date) {
                if (!(a instanceof Date && b instanceof Date && Objects.equals(before[i + 1], ((Date) b).getTime()))) {
                    return false;
                }
            } else if (!Objects.equals(a, b)) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameItems(List<?> a, List<?> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the unmanaged objects that managed ones now link to into the store (what the proxies' setters do),
     * ends the transaction and returns the objects that were added, deleted or changed by it.
     */
    Set<RealmModel> commit() {
        checkInTransaction();
        Set<RealmModel> changed = Collections.newSetFromMap(new IdentityHashMap<RealmModel, Boolean>());
        try {
            synchronized (this) {
                Map<RealmModel, RealmModel> done = new IdentityHashMap<>();
                // Links to unmanaged objects are copied into the store only here, at commit; in
                // Realm the managed proxy's setter copies them at assignment, so until commit a
                // stored object here still points at the unmanaged instance itself.
                for (RealmModel m : new ArrayList<>(managed)) {
                    adoptLinks(m, done);
                }
                Snapshot s = snapshot;
                for (RealmModel m : managed) {
                    Object[] before = s.values.get(m);
                    if (before == null || !sameValues(m, before)) {
                        changed.add(m);
                    }
                }
                for (RealmModel m : s.values.keySet()) {
                    if (!managed.contains(m)) {
                        changed.add(m);
                    }
                }
                snapshot = null;
                version++;
            }
        } finally {
            writeLock.unlock();
        }
        return changed;
    }

    /** Restores the tables and every field value saved when the transaction began. */
    void rollback() {
        checkInTransaction();
        try {
            synchronized (this) {
                Snapshot s = snapshot;
                for (RealmModel m : managed) {
                    if (!s.values.containsKey(m)) {
                        deleted.add(m);
                    }
                }
                tables.clear();
                tables.putAll(s.tables);
                managed.clear();
                for (Map.Entry<RealmModel, Object[]> e : s.values.entrySet()) {
                    RealmModel m = e.getKey();
                    managed.add(m);
                    deleted.remove(m);
                    List<Field> fields = info(m.getClass()).fields;
                    Object[] v = e.getValue();
                    for (int i = 0; i < fields.size(); i++) {
                        Object value = v[2 * i];
                        if (value instanceof RealmList) {
                            @SuppressWarnings("unchecked")
                            RealmList<RealmModel> list = (RealmList<RealmModel>) value;
                            list.items.clear();
                            @SuppressWarnings("unchecked")
                            List<RealmModel> items = (List<RealmModel>) v[2 * i + 1];
                            list.items.addAll(items);
                        } else if (value instanceof byte[]) {
                            value = v[2 * i + 1];
                        } else if (value instanceof Date) {
                            ((Date) value).setTime((Long) v[2 * i + 1]);
                        }
                        set(fields.get(i), m, value);
                    }
                }
                snapshot = null;
                version++;
            }
        } finally {
            writeLock.unlock();
        }
    }

    /** Changes the version on every write inside a transaction, so cached results are re-evaluated. */
    synchronized long version() {
        return version;
    }

    // ----------------------------------------------------------------------------------------------------------
    // reading

    synchronized boolean isManaged(Object o) {
        return o instanceof RealmModel && managed.contains(o);
    }

    synchronized boolean isDeleted(Object o) {
        return o instanceof RealmModel && deleted.contains(o);
    }

    /** A copy of the stored objects of a class, in insertion order. */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmModel> List<E> all(Class<E> clazz) {
        List<RealmModel> t = tables.get(clazz);
        return t == null ? new ArrayList<E>() : new ArrayList<>((List<E>) (List<?>) t);
    }

    private RealmModel findByPrimaryKey(ClassInfo ci, Object pk) {
        List<RealmModel> t = tables.get(ci.clazz);
        if (t == null) {
            return null;
        }
        for (RealmModel m : t) {
            if (RealmQuery.valueEquals(get(ci.primaryKey, m), pk)) {
                return m;
            }
        }
        return null;
    }

    // ----------------------------------------------------------------------------------------------------------
    // writing

    private void add(RealmModel m) {
        List<RealmModel> t = tables.get(m.getClass());
        if (t == null) {
            t = new ArrayList<>();
            tables.put(m.getClass(), t);
        }
        t.add(m);
        managed.add(m);
        version++;
    }

    /** createObject: a new instance (its constructor's defaults kept), stored; with the primary key set if given. */
    synchronized <E extends RealmModel> E create(Class<E> clazz, boolean withKey, Object primaryKey) {
        checkInTransaction();
        ClassInfo ci = info(clazz);
        if (!withKey && ci.primaryKey != null) {
            throw new RealmException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        if (withKey && ci.primaryKey == null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' does not have a primary key defined.");
        }
        E obj = newInstance(clazz);
        if (withKey) {
            if (findByPrimaryKey(ci, primaryKey) != null) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + primaryKey
                        + " (class " + clazz.getSimpleName() + ")");
            }
            set(ci.primaryKey, obj, coerce(primaryKey, ci.primaryKey.getType()));
        }
        fillLists(obj);
        add(obj);
        return obj;
    }

    /** A stored object's list fields are never null in Realm: a null one becomes an empty managed list. */
    private static void fillLists(RealmModel m) {
        ClassInfo ci = info(m.getClass());
        if (!ci.hasLinks) {
            return;
        }
        for (Field f : ci.fields) {
            if (RealmList.class.isAssignableFrom(f.getType()) && get(f, m) == null) {
                set(f, m, new RealmList<RealmModel>());
            }
        }
    }

    private static Object coerce(Object value, Class<?> type) {
        if (value == null || !(value instanceof Number)) {
            return value;
        }
        Number n = (Number) value;
        if (type == int.class || type == Integer.class) {
            return n.intValue();
        } else if (type == long.class || type == Long.class) {
            return n.longValue();
        } else if (type == short.class || type == Short.class) {
            return n.shortValue();
        } else if (type == byte.class || type == Byte.class) {
            return n.byteValue();
        } else if (type == String.class) {
            throw new IllegalArgumentException("Primary key of type String given a number: " + value);
        }
        return value;
    }

    /**
     * copyToRealm / insert (update false) and copyToRealmOrUpdate / insertOrUpdate (update true): stores a copy of
     * an unmanaged object and of the unmanaged objects it links to; managed objects are kept as they are.
     */
    synchronized <E extends RealmModel> E copyIn(E obj, boolean update) {
        checkInTransaction();
        if (obj == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (deleted.contains(obj)) {
            throw new IllegalArgumentException("The object has been deleted from Realm and is no longer valid.");
        }
        return adopt(obj, update, new IdentityHashMap<RealmModel, RealmModel>());
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E adopt(E src, boolean update, Map<RealmModel, RealmModel> done) {
        if (src == null || managed.contains(src)) {
            return src;
        }
        RealmModel already = done.get(src);
        if (already != null) {
            return (E) already;
        }
        ClassInfo ci = info(src.getClass());
        RealmModel target = null;
        // A class without a primary key is simply inserted here even when update is true; Realm's
        // copyToRealmOrUpdate and insertOrUpdate throw IllegalArgumentException for such a class.
        if (ci.primaryKey != null) {
            Object pk = get(ci.primaryKey, src);
            target = findByPrimaryKey(ci, pk);
            if (target != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + pk
                        + " (class " + ci.clazz.getSimpleName() + ")");
            }
        }
        boolean isNew = target == null;
        if (isNew) {
            target = newInstance(src.getClass());
        }
        done.put(src, target);
        for (Field f : ci.fields) {
            set(f, target, adoptValue(get(f, src), update, done));
        }
        fillLists(target);
        if (isNew) {
            add(target);
        } else {
            version++;
        }
        return (E) target;
    }

    private Object adoptValue(Object v, boolean update, Map<RealmModel, RealmModel> done) {
        if (v instanceof RealmModel) {
            return adopt((RealmModel) v, update, done);
        }
        if (v instanceof RealmList) {
            RealmList<RealmModel> out = new RealmList<>();
            for (Object item : ((RealmList<?>) v).items) {
                out.items.add(adopt((RealmModel) item, update, done));
            }
            return out;
        }
        if (v instanceof byte[]) {
            return ((byte[]) v).clone();
        }
        if (v instanceof Date) {
            return new Date(((Date) v).getTime());
        }
        return v;
    }

    /** Links and list items of a managed object that point at unmanaged objects are replaced by stored copies. */
    private void adoptLinks(RealmModel m, Map<RealmModel, RealmModel> done) {
        ClassInfo ci = info(m.getClass());
        if (!ci.hasLinks) {
            return;
        }
        fillLists(m);
        for (Field f : ci.fields) {
            Object v = get(f, m);
            if (v instanceof RealmModel && !managed.contains(v)) {
                set(f, m, deleted.contains(v) ? null : adopt((RealmModel) v, true, done));
            } else if (v instanceof RealmList) {
                @SuppressWarnings("unchecked")
                RealmList<RealmModel> list = (RealmList<RealmModel>) v;
                for (int i = list.items.size() - 1; i >= 0; i--) {
                    RealmModel item = list.items.get(i);
                    if (item != null && !managed.contains(item)) {
                        if (deleted.contains(item)) {
                            list.items.remove(i);
                        } else {
                            list.items.set(i, adopt(item, true, done));
                        }
                    }
                }
            }
        }
    }

    /** Deletes objects; links to them become null and lists drop them, as in Realm. */
    synchronized void remove(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        Set<RealmModel> gone = Collections.newSetFromMap(new IdentityHashMap<RealmModel, Boolean>());
        for (RealmModel m : objects) {
            if (m != null && managed.contains(m)) {
                gone.add(m);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        for (List<RealmModel> t : tables.values()) {
            for (int i = t.size() - 1; i >= 0; i--) {
                if (gone.contains(t.get(i))) {
                    t.remove(i);
                }
            }
        }
        managed.removeAll(gone);
        // Deleted objects keep their field values and stay readable here; in Realm, reading or
        // writing a deleted object throws IllegalStateException.
        deleted.addAll(gone);
        for (RealmModel m : managed) {
            ClassInfo ci = info(m.getClass());
            if (!ci.hasLinks) {
                continue;
            }
            for (Field f : ci.fields) {
                Object v = get(f, m);
                if (v instanceof RealmModel && gone.contains(v)) {
                    set(f, m, null);
                } else if (v instanceof RealmList) {
                    for (int i = ((RealmList<?>) v).items.size() - 1; i >= 0; i--) {
                        if (gone.contains(((RealmList<?>) v).items.get(i))) {
                            ((RealmList<?>) v).items.remove(i);
                        }
                    }
                }
            }
        }
        version++;
    }

    synchronized void removeClass(Class<?> clazz) {
        checkInTransaction();
        List<RealmModel> t = tables.get(clazz);
        if (t != null) {
            remove(new ArrayList<>(t));
        }
    }

    synchronized void removeAll() {
        checkInTransaction();
        deleted.addAll(managed);
        managed.clear();
        tables.clear();
        version++;
    }

    // ----------------------------------------------------------------------------------------------------------
    // copyFromRealm

    synchronized <E extends RealmModel> E detach(E obj) {
        if (obj == null || !managed.contains(obj)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return detach(obj, new IdentityHashMap<RealmModel, RealmModel>());
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E detach(E obj, Map<RealmModel, RealmModel> done) {
        RealmModel already = done.get(obj);
        if (already != null) {
            return (E) already;
        }
        E copy = (E) newInstance(obj.getClass());
        done.put(obj, copy);
        for (Field f : info(obj.getClass()).fields) {
            Object v = get(f, obj);
            if (v instanceof RealmModel) {
                v = detach((RealmModel) v, done);
            } else if (v instanceof RealmList) {
                RealmList<RealmModel> out = new RealmList<>();
                for (Object item : ((RealmList<?>) v).items) {
                    out.items.add(detach((RealmModel) item, done));
                }
                v = out;
            } else if (v instanceof byte[]) {
                v = ((byte[]) v).clone();
            } else if (v instanceof Date) {
                v = new Date(((Date) v).getTime());
            }
            set(f, copy, v);
        }
        return copy;
    }
}
