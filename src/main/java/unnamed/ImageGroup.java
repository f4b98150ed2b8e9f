/*
 * Lays out and draws one scenery object as up to eight images. layout reads the object's FrameData
 * from a SceneryLayer and fills parallel slot arrays of image and offset, recording width and the
 * topmost y. paint then draws each non-null slot at baseX/baseY plus its offset. The arrays are
 * reused, so layout and clear null the previous slots first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageGroup {
    public int objectIndex;
    public int[] offsetX = new int[8];
    public int[] offsetY = new int[8];
    public Image[] images = new Image[8];
    public int count;
    public int baseX;
    public int baseY;
    public int width;
    public int top;

    // The main image takes its own slot; the other images fill the remaining slots with a small random jitter.
    public final void layout(SceneryLayer layer, int objectIndex, int baseX) {
        this.objectIndex = objectIndex;
        FrameData data = layer.getObject(this.objectIndex);
        this.baseX = baseX;
        this.baseY = layer.objectBaseY;

        int i;
        // Drops the previous layout's images so that no stale references stay in the slots.
        for(i = 0; i < this.count; ++i) {
            this.images[i] = null;
        }

        this.count = 0;
        this.width = 0;
        if (data.offsetX != null) {
            this.count = data.offsetX.length;
        }

        if (data.mainImage != null) {
            ++this.count;
        }

        if (this.count > 8) {
            this.count = 8;
        }

        if (this.count > 0) {
            int mainSlot = -1;
            int shift;
            if (data.mainImage != null) {
                mainSlot = data.mainSlot;
                this.offsetX[mainSlot] = 0;
                this.offsetY[mainSlot] = data.mainOffsetY;
                this.images[mainSlot] = data.mainImage;
                this.width = data.mainImage.getWidth();
            }

            shift = 0;
            if (data.offsetX != null) {
                // shift becomes 1 once i reaches the main slot, so from then on box i goes to slot
                // i + 1; e.g. three boxes with main slot 1 give count 4, and the boxes land in
                // slots 0, 2 and 3.
                for(i = 0; i < this.count - shift; ++i) {
                    if (i == mainSlot) {
                        shift = 1;
                    }

                    if (i < data.boxWidth.length) {
                        int slot = i + shift;
                        // A null image from the layer leaves the slot empty, and paint skips it.
                        this.images[slot] = layer.getImage(data.boxWidth[i], data.boxHeight[i]);
                        if (this.images[slot] != null) {
                            if (data.boxWidth[i] > this.images[slot].getWidth()) {
                                // A box wider than its image places the image at a random x within
                                // the spare width.
                                this.offsetX[slot] = data.offsetX[i] + Game.random(data.boxWidth[i] - this.images[slot].getWidth());
                            } else {
                                this.offsetX[slot] = data.offsetX[i];
                            }

                            if (data.boxHeight[i] > this.images[slot].getHeight()) {
                                this.offsetY[slot] = data.offsetY[i] + Game.random(data.boxHeight[i] - this.images[slot].getHeight());
                            } else {
                                // An image taller than its box is raised so its bottom meets the
                                // box bottom; e.g. offsetY 10, box 8 and image 12 give 6, ending
                                // at 18.
                                this.offsetY[slot] = data.offsetY[i] - (this.images[slot].getHeight() - data.boxHeight[i]);
                            }

                            this.offsetX[slot] = this.offsetX[slot] - 2 + Game.random(5);
                            this.offsetY[slot] = this.offsetY[slot] - 1 + Game.random(3);
                            // width ends as the furthest right edge of any placed image, the main
                            // image included.
                            if (this.offsetX[slot] + this.images[slot].getWidth() > this.width) {
                                this.width = this.offsetX[slot] + this.images[slot].getWidth();
                            }
                        }
                    }
                }
            }
        }

        // top starts at baseY and only moves up, ending at the smallest y of any drawn image.
        this.top = this.baseY;

        for(i = 0; i < this.count; ++i) {
            if (this.images[i] != null && this.top > this.baseY + this.offsetY[i]) {
                this.top = this.baseY + this.offsetY[i];
            }
        }

    }

    public final void clear() {
        for(int i = 0; i < this.count; ++i) {
            this.images[i] = null;
        }

        this.count = 0;
    }

    public final void paint(Graphics graphics) {
        for(int i = 0; i < this.count; ++i) {
            if (this.images[i] != null) {
                graphics.drawImage(this.images[i], this.baseX + this.offsetX[i], this.baseY + this.offsetY[i], Graphics.TOP | Graphics.LEFT);
            }
        }

    }
}
