package unnamed;

/**
 * T is the type of the object that holds the property; V is the type of the value.
 */
public abstract class Property<T, V> {

    public final String name;

    /**
     * A constructor that is supplied with a human readable name and class type.
     */
    public Property(Class<V> type, String name) {
        // Only the name is kept; the type argument is never stored.
        this.name = name;
    }

    /**
     * Mutate the value of {@code object}'s property. Read-only by default: throws
     * {@link UnsupportedOperationException} unless overridden.
     */
    public void setValue(T object, V value) {
        throw new UnsupportedOperationException("Property " + getName() + " is read-only");
    }

    /**
     * Access the value of {@code object}s property.
     */
    public abstract V getValue(T object);

    /**
     * Get the human readable name associated with this property.
     */
    public String getName() {
        return name;
    }
}
