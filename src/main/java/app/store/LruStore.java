package app.store;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruStore<T> extends LinkedHashMap<Object, T> implements Store<T> {

    private final int maxSize;

    public LruStore() {
        this(50_000);
    }

    public LruStore(int maxSize) {
        // Access order, so a read counts as a use and the least recently used entry goes first.
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    public void putValue(Object key, T value) {
        put(key, value);
    }

    @Override
    public T getValue(Object key) {
        return get(key);
    }

    @Override
    public boolean contains(Object key) {
        return containsKey(key);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, T> eldest) {
        return size() > maxSize;
    }
}
