/*
 * An ocean backdrop that loads step by step through advance, then scrolls and draws every frame.
 * advance returns false until all its phases have run: first the base layer, then the wave, foam,
 * cloud and reef images, then four bubble frames with their pool. update ages the bubbles and
 * scrolls the four strips at different frame intervals. draw paints a sky fill, the tiled strips,
 * then the base layer. Bubbles are split into back and front lists that are drawn by separate
 * methods, and spawnBubble keeps the two lists balanced.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OceanScene
extends SceneryLayer {
    private Image waveImage;
    private Image foamImage;
    private Image cloudImage;
    private Image reefImage;
    private int foamX;
    private int cloudX;
    private int reefX;
    private int waveX;
    private int foamWidth;
    private int waveWidth;
    /**
     * Step counter for advance, set back to 0 when loading ends so it can run again.
     */
    private int phase;
    private Frame[] bubbleFrames;
    private ObjectPool2 bubblePool;
    private Vector backBubbles;
    private Vector frontBubbles;



    public OceanScene(Game game) {
        super(game);
        this.phase = 0;
        this.scenePath = "/background/ocean.xml";
        this.imageBank = new OceanLoader();
        this.forceVisible = false;
    }

    public final boolean advance() {
        switch (this.phase) {
            case 0: {
                // Phase 0 repeats until the base class reports its own loading done.
                if (!super.advance()) break;
                ++this.phase;
                break;
            }
            case 1: {
                // Queue order fixes the result order: frames[0] wave, [1] foam, [2] id 7 cloud,
                // [3] id 6 reef.
                this.imageBank.add(4);
                this.imageBank.add(5);
                this.imageBank.add(7);
                this.imageBank.add(6);
                Frame[] frames = this.imageBank.load();
                // Cleared so the next queued batch does not reload these ids.
                this.imageBank.clear();
                this.waveImage = frames[0].image;
                this.foamImage = frames[1].image;
                // The objects' base line is the top of the wave strip (drawn at y 84) plus its
                // height.
                this.objectBaseY = 84 + this.waveImage.getHeight();
                this.groundLineY = 176 - Game.scaleY(18);
                this.cloudImage = frames[2].image;
                this.reefImage = frames[3].image;
                this.foamWidth = this.foamImage.getWidth();
                this.waveWidth = this.waveImage.getWidth();
                this.phase++;
                break;
            }
            // These phases only step the counter, spreading the load across more calls.
            case 2: 
            case 3: 
            case 5: {
                this.phase++;
                break;
            }
            case 4: {
                this.bubbleFrames = new Frame[4];
                this.imageBank.add(0);
                this.imageBank.add(1);
                this.imageBank.add(2);
                this.imageBank.add(3);
                // This replaces the array allocated above.
                this.bubbleFrames = this.imageBank.load();
                this.imageBank.clear();
                this.bubblePool = new ObjectPool2(4, 8);
                this.backBubbles = new Vector();
                this.frontBubbles = new Vector();
                this.phase++;
                break;
            }
            // Reached on the seventh call after phase 0 finishes. It resets the counter and
            // reports loading complete.
            default: {
                this.phase = 0;
                return true;
            }
        }
        return false;
    }

    public final void clear() {
        super.clear();
        this.foamX = 0;
        this.cloudX = 0;
        this.reefX = 0;
        this.waveX = 0;
        // Every live bubble goes back to the pool by its slot. The return value of release is not
        // used.
        while (this.backBubbles.size() > 0) {
            Bubble bubble = (Bubble)this.backBubbles.elementAt(0);
            this.backBubbles.removeElementAt(0);
            if (this.bubblePool.release(bubble, bubble.slot)) continue;
        }
        while (this.frontBubbles.size() > 0) {
            Bubble bubble = (Bubble)this.frontBubbles.elementAt(0);
            this.frontBubbles.removeElementAt(0);
            if (this.bubblePool.release(bubble, bubble.slot)) continue;
        }
    }

    public final void update(long elapsed, int frame) {
        super.update(elapsed, frame);
        this.updateBubbles(elapsed);
        // Skipped while paused. Foam moves one pixel every 2nd frame, the reef every 4th, the wave
        // every 6th and the cloud every 8th. Example: with foamWidth 40, foamX reaching -40 wraps
        // back to 0, so the tile loop in draw still covers the screen.
        if (!this.game.paused && frame % 2 == 0) {
            --this.foamX;
            if (this.foamX <= - this.foamWidth) {
                this.foamX += this.foamWidth;
            }
        }
        if (!this.game.paused && frame % 4 == 0) {
            --this.reefX;
            if (this.reefX <= - this.reefImage.getWidth()) {
                this.reefX += this.reefImage.getWidth();
            }
        }
        if (!this.game.paused && frame % 6 == 0) {
            --this.waveX;
            // The wave offset wraps on the wave image width because draw tiles the wave image from
            // waveX.
            if (this.waveX <= - this.waveWidth) {
                this.waveX += this.waveWidth;
            }
        }
        if (!this.game.paused && frame % 8 == 0) {
            --this.cloudX;
            if (this.cloudX <= - this.cloudImage.getWidth()) {
                this.cloudX += this.cloudImage.getWidth();
            }
        }
    }

    private void updateBubbles(long elapsed) {
        int n = 0;
        while (n < this.backBubbles.size()) {
            Bubble bubble = (Bubble)this.backBubbles.elementAt(n);
            bubble.update(elapsed);
            if (bubble.finished) {
                this.backBubbles.removeElementAt(n);
                this.bubblePool.release(bubble, bubble.slot);
                // Makes up for the removal, so the next element, now at index n, is not skipped.
                --n;
            }
            ++n;
        }
        n = 0;
        while (n < this.frontBubbles.size()) {
            Bubble bubble = (Bubble)this.frontBubbles.elementAt(n);
            bubble.update(elapsed);
            if (bubble.finished) {
                this.frontBubbles.removeElementAt(n);
                this.bubblePool.release(bubble, bubble.slot);
                --n;
            }
            ++n;
        }
    }

    public final void draw(Graphics graphics) {
        // Sky colour fills the 132-by-84 area above the wave strip at y 84.
        graphics.setColor(4370109);
        graphics.fillRect(0, 0, 132, 84);
        graphics.drawImage(this.waveImage, 0, 84, Graphics.TOP | Graphics.LEFT);
        int x = this.waveX;
        // Each strip is tiled from its offset, which is zero or negative, in steps of the image
        // width until it passes 132 pixels.
        while (x < 132) {
            graphics.drawImage(this.waveImage, x, 84, Graphics.TOP | Graphics.LEFT);
            x += this.waveWidth;
        }
        x = this.cloudX;
        while (x < 132) {
            graphics.drawImage(this.cloudImage, x, 32, Graphics.TOP | Graphics.LEFT);
            x += this.cloudImage.getWidth();
        }
        x = this.reefX;
        while (x < 132) {
            graphics.drawImage(this.reefImage, x, 16, Graphics.TOP | Graphics.LEFT);
            x += this.reefImage.getWidth();
        }
        x = this.foamX;
        while (x < 132) {
            // Foam sits with its bottom edge on y 176.
            graphics.drawImage(this.foamImage, x, 176, Graphics.BOTTOM | Graphics.LEFT);
            x += this.foamWidth;
        }
        // Drawn last so the base layer's content appears over the backdrop.
        super.draw(graphics);
    }

    public final void drawBackBubbles(Graphics graphics) {
        int n = 0;
        while (n < this.backBubbles.size()) {
            Bubble bubble = (Bubble)this.backBubbles.elementAt(n);
            bubble.draw(graphics);
            ++n;
        }
    }

    public final void drawFrontBubbles(Graphics graphics) {
        int n = 0;
        while (n < this.frontBubbles.size()) {
            Bubble bubble = (Bubble)this.frontBubbles.elementAt(n);
            bubble.draw(graphics);
            ++n;
        }
    }

    public final void spawnBubble(int x, int y, int speedX, int speedY) {
        Bubble bubble;
        // With more than 24 live bubbles, the oldest one (index 0) is evicted from the longer list
        // before a new one is added.
        if (this.backBubbles.size() + this.frontBubbles.size() > 24) {
            // When paused the eviction always comes from the front list.
            Vector list = this.backBubbles.size() > this.frontBubbles.size() && !this.game.paused ? this.backBubbles : this.frontBubbles;
            bubble = (Bubble)list.elementAt(0);
            list.removeElementAt(0);
            this.bubblePool.release(bubble, bubble.slot);
        }
        // The kind picks both the pool slot and the frame. A pooled bubble of that kind is reused,
        // otherwise a new one is built.
        int kind = Game.random(4);
        if ((bubble = (Bubble)this.bubblePool.acquire(kind)) == null) {
            bubble = new Bubble(this.game, this.bubbleFrames[kind], kind);
        }
        bubble.reset();
        bubble.setPosition(x, y);
        bubble.velocityX = speedX;
        bubble.velocityY = speedY;
        // The new bubble joins the shorter list, and the back list on a tie, which keeps the two
        // lists within one of each other.
        if (this.backBubbles.size() > this.frontBubbles.size()) {
            this.frontBubbles.addElement(bubble);
        } else {
            this.backBubbles.addElement(bubble);
        }
    }
}
