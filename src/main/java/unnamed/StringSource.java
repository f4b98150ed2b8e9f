/*
 * Base type with a type field, whose getters default to empty text, zero attributes, and null
 * names and values.
 */
package unnamed;

public class StringSource {
    public int type;

    public StringSource(int type) {
        this.type = type;
    }

    public String getText() {
        return "";
    }

    public int getAttributeCount() {
        return 0;
    }

    public String getAttributeName(int index) {
        return null;
    }

    public String getAttributeValue(int index) {
        return null;
    }
}
