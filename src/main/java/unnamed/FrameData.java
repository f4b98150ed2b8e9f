/*
 * Describes one scenery object for ImageGroup.layout: boxes for random images, plus an optional
 * main image, slot and vertical offset.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class FrameData {
    public int[] offsetX;
    public int[] offsetY;
    public int[] boxWidth;
    public int[] boxHeight;
    public int mainSlot;
    public Image mainImage;
    public int mainOffsetY;
    public int frequency;
    public String label = "";

    public FrameData() {
        this.mainOffsetY = 0;
        this.mainSlot = 0;
    }
}
