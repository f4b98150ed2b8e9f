package unnamed;

/**
 * One line of a MenuGroup: the text shown and the action chosen with it.
 */
public final class MenuItem {
    public String text;
    /**
     * Carried with the line; MenuItem itself never reads it.
     */
    public int action;

    public MenuItem(String text, int action) {
        this.text = text;
        this.action = action;
    }
}
