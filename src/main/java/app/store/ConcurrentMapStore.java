/*
 * Adapts a ConcurrentHashMap to Store by forwarding each call to the map's own methods.
 */
package app.store;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentMapStore<T> extends ConcurrentHashMap<Object, T> implements Store<T> {

    @Override
    public void putValue(Object key, T value) {
        // ConcurrentHashMap throws NullPointerException for a null key or value.
        put(key, value);
    }

    @Override
    public T getValue(Object key) {
        return get(key);
    }

    // Checks keys, unlike ConcurrentHashMap.contains which checks values
    @Override
    public boolean contains(Object key) {
        return containsKey(key);
    }
}
