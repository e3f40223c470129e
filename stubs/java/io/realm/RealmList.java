// Stand-in for Realm Java 3.x (io.realm), a library not served by Maven Central (the Realm Gradle plugin).
// Written from the calls the app makes; data is kept in memory, one store per process.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of model objects held by a model field; null elements are refused, as in Realm. At commit the
 * unmanaged objects put into the list of a stored object are copied into the store (what Realm's proxies do
 * when they are set), and objects deleted from the store drop out of every list.
 */
public class RealmList<E extends RealmModel> extends AbstractList<E> {

    final List<E> items = new ArrayList<>();

    public RealmList() {
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E object) {
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
        items.add(location, object);
        modCount++;
    }

    @Override
    public E set(int location, E object) {
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
        return items.set(location, object);
    }

    @Override
    public E remove(int location) {
        modCount++;
        return items.remove(location);
    }

    @Override
    public void clear() {
        modCount++;
        items.clear();
    }
}
