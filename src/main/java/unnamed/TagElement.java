/*
 * Stores one parsed tag's name and its attributes as two arrays read by index, with a separate
 * count giving the bound. getText returns the tag name, and the type passed to StringSource tells
 * opening from closing.
 */
package unnamed;

/**
 * A markup tag: type 0 opens, 1 closes; attribute names and values are parallel arrays.
 */
public final class TagElement extends StringSource {
    private String name;
    private int count;
    private String[] names;
    private String[] values;

    public TagElement(int type, String name, int count, String[] names, String[] values) {
        super(type);
        this.name = name;
        this.count = count;
        this.names = names;
        this.values = values;
    }

    public final String getText() {
        return this.name;
    }

    public final int getAttributeCount() {
        return this.count;
    }

    /**
     * Index must be below getAttributeCount; names[i] pairs with values[i].
     */
    public final String getAttributeName(int index) {
        return this.names[index];
    }

    public final String getAttributeValue(int index) {
        return this.values[index];
    }
}
