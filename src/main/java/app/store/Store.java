/*
 * Keyed value store contract; map subclasses meet isEmpty through their inherited method.
 */
package app.store;

public interface Store<T> {
    void putValue(Object key, T value);
    T getValue(Object key);
    boolean contains(Object key);
    boolean isEmpty();
}
