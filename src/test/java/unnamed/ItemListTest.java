/*
 * Checks ItemList's name lookup and iteration. findFirst compares names without regard to case and
 * returns the first item added with a matching name. It returns null when nothing matches and when
 * the name asked for is null.
 */
package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Iterator;

public class ItemListTest {

    static NamedItem item(final String name) {
        return new NamedItem() {
            @Override
            public String getName() {
                return name;
            }
        };
    }

    @Test
    public void findFirstIgnoresCaseAndKeepsTheFirstOfEqualNames() {
        ItemList list = new ItemList();
        NamedItem first = item("Content-Type");
        NamedItem second = item("CONTENT-TYPE");
        NamedItem other = item("Host");
        list.add(first);
        // The null is not kept: the iterator below yields only the three items.
        list.add(null);
        list.add(second);
        list.add(other);

        // Both names match "content-type", and the one added first is returned.
        assertSame(first, list.findFirst("content-type"));
        assertSame(other, list.findFirst("hOST"));
        assertNull(list.findFirst("Accept"));
        assertNull(list.findFirst(null));

        Iterator<NamedItem> it = list.iterator();
        assertSame(first, it.next());
        assertSame(second, it.next());
        assertSame(other, it.next());
    }
}
