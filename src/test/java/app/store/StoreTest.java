/*
 * Checks LruStore eviction at capacity 2, and checks that ConcurrentMapStore looks up keys and
 * refuses nulls.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoreTest {
    @Test
    public void lruStoreEvictsLeastRecentlyUsedWhenOverMaxSize() {
        final LruStore<String> store = new LruStore<String>(2);
        store.putValue("a", "1");
        store.putValue("b", "2");
        assertTrue(store.contains("a"));
        assertTrue(store.contains("b"));

        // Reading a marks it as recently used, so adding c evicts b, the entry left untouched
        // longest, and the size stays at the cap of 2.
        assertEquals("1", store.getValue("a"));
        store.putValue("c", "3");
        assertFalse(store.contains("b"));
        assertTrue(store.contains("a"));
        assertEquals("3", store.getValue("c"));
        assertEquals(2, store.size());
    }

    @Test
    public void concurrentMapStoreContainsChecksKeysAndRejectsNulls() {
        final ConcurrentMapStore<String> store = new ConcurrentMapStore<String>();
        store.putValue("key", "value");
        assertTrue(store.contains("key"));
        // contains looks up keys only, so a stored value is not found as a key.
        assertFalse(store.contains("value"));

        // A null key and a null value are both refused with NullPointerException.
        assertThrows(NullPointerException.class, () -> store.putValue(null, "value"));
        assertThrows(NullPointerException.class, () -> store.putValue("other", null));
    }
}
