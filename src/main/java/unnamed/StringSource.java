package unnamed;

/**
 * Base text source: empty by default, for subclasses to override.
 */
public class StringSource {
    public int value;

    public StringSource(int value) {
        this.value = value;
    }

    public String getText() {
        return "";
    }

    public int getCount() {
        return 0;
    }

    /**
     * Returns null, not an empty string, when there is no entry.
     */
    public String getTextAt(int index) {
        return null;
    }

    public String getAltText(int index) {
        return null;
    }
}
