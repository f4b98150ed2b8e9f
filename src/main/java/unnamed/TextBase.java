package unnamed;

/**
 * Size and colour of a piece of text.
 */
public abstract class TextBase {
    /**
     * No checks. Width, height and colour stay 0 until set.
     */
    public int width;
    public int height;
    public int color;
}
