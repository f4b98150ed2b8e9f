/*
 * Text base holding a Font and a spacing value, with its height taken from the font.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public abstract class FontLabel
extends TextBase {
    public Font font;
    public int spacing;

    public FontLabel(Font font, int spacing) {
        this.font = font;
        this.spacing = spacing;
        this.height = this.font.getHeight();
    }
}
