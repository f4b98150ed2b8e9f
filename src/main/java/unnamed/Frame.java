/*
 * Holds one sprite image with its draw offset and size, all zero until set.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Frame {
    public Image image;
    public short offsetX = 0;
    public short offsetY = 0;
    public short width = 0;
    public short height = 0;

    public Frame() {
        this.image = null;
    }
}
