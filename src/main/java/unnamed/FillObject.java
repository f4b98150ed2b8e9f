package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Background texture entry of a SceneryLayer: a named image, its draw weight and the x from which
 * it may be used.
 */
public final class FillObject {
    public String name = "";
    public int frequency;
    public int startX;
    public Image image;

    public final void setImage(Image image) {
        this.image = image;
    }
}
