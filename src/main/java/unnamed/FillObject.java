package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Background texture entry of a SceneryLayer: a named image, its draw weight and the box width
 * from which it may be used.
 */
public final class FillObject {
    public String name = "";
    public int frequency;
    public int minWidth;
    public Image image;

    /**
     * image stays null until this is called.
     */
    public final void setImage(Image image) {
        this.image = image;
    }
}
