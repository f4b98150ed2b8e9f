package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Background layer that loads in several advance() steps and draws four horizontally scrolling
 * tiled strips plus two lists of pooled bubbles.
 */
public final class OceanScene
extends SceneryLayer {
    private Image waveImage;
    private Image foamImage;
    private Image cloudImage;
    private Image reefImage;
    private int waveX;
    private int cloudX;
    private int reefX;
    private int kelpX;
    private int foamWidth;
    private int waveWidth;
    private int phase;
    private Frame[] bubbleFrames;
    private ObjectPool2 spritePool;
    private Vector leftBubbles;
    private Vector rightBubbles;

    static {
        short[][] frameIds = new short[][]{{8, 9, 10, 11, 12}, {13, 14, 15, 16, 17}, {18, 19, 20, 21, 22}, {23, 24, 25, 26, 27}};
    }

    public OceanScene(Game game) {
        super(game);
        this.phase = 0;
        this.scenePath = "/background/ocean.xml";
        this.imageBank = new cg();
        this.forceVisible = false;
    }

    /**
     * Returns true once all loading steps have run, then resets phase to 0 so the sequence can run
     * again; false while any step remains.
     */
    public final boolean advance() {
        switch (this.phase) {
            case 0: {
                if (!super.advance()) break;
                ++this.phase;
                break;
            }
            case 1: {
                // The order of these ids fixes the frames indices used below: wave, foam, cloud,
                // reef.
                this.imageBank.add(4);
                this.imageBank.add(5);
                this.imageBank.add(7);
                this.imageBank.add(6);
                Frame[] frames = this.imageBank.load();
                this.imageBank.clear();
                this.waveImage = frames[0].image;
                this.foamImage = frames[1].image;
                // Offset is the top of the wave strip (drawn at y 84) plus its height.
                this.offset = 84 + this.waveImage.getHeight();
                this.layerIndex = 176 - Game.scaleY(18);
                this.cloudImage = frames[2].image;
                this.reefImage = frames[3].image;
                this.foamWidth = this.foamImage.getWidth();
                this.waveWidth = this.waveImage.getWidth();
                this.phase++;
                break;
            }
            // These steps do no work but still take one advance() call each.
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
                this.bubbleFrames = this.imageBank.load();
                this.imageBank.clear();
                // Pool slots 0 to 3 match the four bubble frame indices picked in spawnBubble.
                this.spritePool = new ObjectPool2(4, 8);
                this.leftBubbles = new Vector();
                this.rightBubbles = new Vector();
                this.phase++;
                break;
            }
            default: {
                this.phase = 0;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns every live bubble to the pool so later spawns can reuse it instead of allocating.
     */
    public final void clear() {
        super.clear();
        this.waveX = 0;
        this.cloudX = 0;
        this.reefX = 0;
        this.kelpX = 0;
        while (this.leftBubbles.size() > 0) {
            Bubble unit = (Bubble)this.leftBubbles.elementAt(0);
            this.leftBubbles.removeElementAt(0);
            if (this.spritePool.release(unit, unit.slot)) continue;
        }
        while (this.rightBubbles.size() > 0) {
            Bubble unit = (Bubble)this.rightBubbles.elementAt(0);
            this.rightBubbles.removeElementAt(0);
            if (this.spritePool.release(unit, unit.slot)) continue;
        }
    }

    /**
     * Each strip scrolls one pixel every 2, 4, 6 or 8 frames, so lower layers move faster; bubbles
     * keep updating while paused but the strips do not.
     */
    public final void update(long l, int n) {
        super.update(l, n);
        this.updateBubbles(l);
        if (!this.game.paused && n % 2 == 0) {
            --this.waveX;
            // Wrapping by one tile width keeps the offset in (-width, 0], so the tiling loop in
            // draw always starts at or left of x 0.
            if (this.waveX <= - this.foamWidth) {
                this.waveX += this.foamWidth;
            }
        }
        if (!this.game.paused && n % 4 == 0) {
            --this.reefX;
            if (this.reefX <= - this.reefImage.getWidth()) {
                this.reefX += this.reefImage.getWidth();
            }
        }
        if (!this.game.paused && n % 6 == 0) {
            --this.kelpX;
            // The kelp offset wraps on the wave image width because draw tiles the wave image from
            // kelpX.
            if (this.kelpX <= - this.waveWidth) {
                this.kelpX += this.waveWidth;
            }
        }
        if (!this.game.paused && n % 8 == 0) {
            --this.cloudX;
            if (this.cloudX <= - this.cloudImage.getWidth()) {
                this.cloudX += this.cloudImage.getWidth();
            }
        }
    }

    /**
     * Index steps back after a removal so the element shifted into the freed slot is not skipped.
     */
    private void updateBubbles(long l) {
        int n = 0;
        while (n < this.leftBubbles.size()) {
            Bubble bubble = (Bubble)this.leftBubbles.elementAt(n);
            bubble.update(l);
            if (bubble.finished) {
                this.leftBubbles.removeElementAt(n);
                this.spritePool.release(bubble, bubble.slot);
                --n;
            }
            ++n;
        }
        n = 0;
        while (n < this.rightBubbles.size()) {
            Bubble bubble = (Bubble)this.rightBubbles.elementAt(n);
            bubble.update(l);
            if (bubble.finished) {
                this.rightBubbles.removeElementAt(n);
                this.spritePool.release(bubble, bubble.slot);
                --n;
            }
            ++n;
        }
    }

    /**
     * The screen is taken as 132 pixels wide; each strip is tiled from its offset until it passes
     * that edge.
     */
    public final void draw(Graphics graphics) {
        graphics.setColor(4370109);
        graphics.fillRect(0, 0, 132, 84);
        // Anchor 20 is TOP|LEFT.
        graphics.drawImage(this.waveImage, 0, 84, 20);
        int n = this.kelpX;
        while (n < 132) {
            graphics.drawImage(this.waveImage, n, 84, 20);
            n += this.waveWidth;
        }
        n = this.cloudX;
        while (n < 132) {
            graphics.drawImage(this.cloudImage, n, 32, 20);
            n += this.cloudImage.getWidth();
        }
        n = this.reefX;
        while (n < 132) {
            graphics.drawImage(this.reefImage, n, 16, 20);
            n += this.reefImage.getWidth();
        }
        n = this.waveX;
        while (n < 132) {
            // Anchor 36 is BOTTOM|LEFT, so foam sits with its bottom edge on y 176.
            graphics.drawImage(this.foamImage, n, 176, 36);
            n += this.foamWidth;
        }
        super.draw(graphics);
    }

    public final void drawLeftBubbles(Graphics graphics) {
        int n = 0;
        while (n < this.leftBubbles.size()) {
            Bubble bubble = (Bubble)this.leftBubbles.elementAt(n);
            bubble.draw(graphics);
            ++n;
        }
    }

    public final void drawRightBubbles(Graphics graphics) {
        int n = 0;
        while (n < this.rightBubbles.size()) {
            Bubble bubble = (Bubble)this.rightBubbles.elementAt(n);
            bubble.draw(graphics);
            ++n;
        }
    }

    /**
     * Caps live bubbles at 25 by evicting the oldest from one list, then adds the new bubble to
     * the shorter list so the two stay balanced.
     */
    public final void spawnBubble(int x, int y, int speedX, int speedY) {
        Bubble currency;
        if (this.leftBubbles.size() + this.rightBubbles.size() > 24) {
            // When paused the eviction always comes from the right list.
            Vector vector = this.leftBubbles.size() > this.rightBubbles.size() && !this.game.paused ? this.leftBubbles : this.rightBubbles;
            currency = (Bubble)vector.elementAt(0);
            vector.removeElementAt(0);
            this.spritePool.release(currency, currency.slot);
        }
        // The random index picks both the pool slot and the frame, so a reused bubble always has
        // the matching image.
        int n = Game.random(4);
        if ((currency = (Bubble)this.spritePool.acquire(n)) == null) {
            currency = new Bubble(this.game, this.bubbleFrames[n], n);
        }
        currency.reset();
        currency.setPosition(x, y);
        currency.velocityX = speedX;
        currency.velocityY = speedY;
        if (this.leftBubbles.size() > this.rightBubbles.size()) {
            this.rightBubbles.addElement(currency);
        } else {
            this.leftBubbles.addElement(currency);
        }
    }
}
