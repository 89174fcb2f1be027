/*
 * Requires each implementer to supply only a single name string.
 */
package unnamed;

/**
 * An item that ItemList indexes by name.
 */
public interface NamedItem {
    String getName();
}
