/*
 * Keeps items in insertion order plus an index from lowercased name to all items of that name, so
 * lookups ignore case while iteration follows the order of add, the only method that fills both.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ItemList implements Iterable<NamedItem> {
    public final List<NamedItem> items;
    public final Map<String, List<NamedItem>> index;

    public ItemList() {
        items = new LinkedList<NamedItem>();
        index = new HashMap<String, List<NamedItem>>();
    }

    public void add(NamedItem namedItem) {
        if (namedItem == null) {
            return;
        }
        // Locale.US keeps lowercasing the same under any default locale; a null name throws here,
        // before either collection changes.
        String keyName = namedItem.getName().toLowerCase(Locale.US);
        List<NamedItem> sameName = index.get(keyName);
        if (sameName == null) {
            sameName = new LinkedList<NamedItem>();
            index.put(keyName, sameName);
        }
        sameName.add(namedItem);
        items.add(namedItem);
    }

    public Iterator<NamedItem> iterator() {
        // Calling remove on this iterator throws UnsupportedOperationException, so items can leave
        // neither collection.
        return Collections.unmodifiableList(items).iterator();
    }

    public String toString() {
        return items.toString();
    }

    public NamedItem findFirst(String name) {
        if (name == null) {
            return null;
        }
        String checkName = name.toLowerCase(Locale.US);
        List<NamedItem> sameName = index.get(checkName);
        if (sameName != null && !sameName.isEmpty()) {
            // Adding "Foo" then "FOO" stores both under "foo", so findFirst("fOo") returns "Foo".
            return sameName.get(0);
        }
        return null;
    }

}
