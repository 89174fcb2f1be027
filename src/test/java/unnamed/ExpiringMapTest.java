/*
 * Checks ExpiringMap, which treats each value as an expiry time in epoch milliseconds. An entry
 * counts only while that time is still ahead, and a lookup that finds an expired entry removes it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExpiringMapTest {

    @Test
    public void entriesCountOnlyBeforeTheirExpiryAndExpiredOnesAreEvicted() {
        // The arguments are the initial capacity and the load factor.
        ExpiringMap<String, Long> map = new ExpiringMap<String, Long>(4, 0.75f);
        long now = System.currentTimeMillis();
        map.put("live", now + 60000);
        // An expiry one millisecond in the past is already dead.
        map.put("dead", now - 1);

        assertEquals(Long.valueOf(now + 60000), map.get("live"));
        assertTrue(map.containsKey("live"));
        assertNull(map.get("dead"));
        // the expired entry was removed by the lookup
        assertEquals(1, map.size());
        assertFalse(map.containsKey("absent"));

        // put replaces the expiry
        map.put("live", now - 1);
        assertFalse(map.containsKey("live"));
        // containsKey also removes the expired entry, so the map ends up empty without any
        // explicit remove.
        assertTrue(map.isEmpty());
    }
}
