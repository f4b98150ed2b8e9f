package unnamed;

/**
 * Text between markup tags; type 2 keeps it apart from opening (0) and closing (1) tags.
 */
public final class TextNode extends StringSource {
    private String text;

    public TextNode(String text) {
        // Type 2 lets readers keep only tags by testing for 0 or 1.
        super(2);
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }
}
