package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Projectile drawn as an idle frame with one of two frames over it, switched on every update.
 */
public abstract class MovingSprite extends Projectile {
    public Frame bodyFrame;
    public Frame[] frames;
    public int frameIndex;

    public MovingSprite(Game game, int kind, int direction) {
        super(game, kind, direction);
    }

    public MovingSprite(MovingSprite other) {
        super(other);
        bodyFrame = other.bodyFrame;
        // Shares the frame objects and array with other. frameIndex is not copied.
        frames = other.frames;
    }

    public void reset() {
        super.reset();
        frameIndex = 0;
    }

    public void update(long elapsed) {
        super.update(elapsed);
        // Flips between 0 and 1, so frames needs at least two entries.
        frameIndex = 1 - frameIndex;
    }

    public void draw(Graphics graphics) {
        super.draw(graphics);
        Frame frame = frames[frameIndex];
        // posX and posY carry 8 fraction bits, and the shift gives whole pixels.
        graphics.drawImage(frame.image, (posX >> 8) + frame.offsetX, (posY >> 8) + frame.offsetY, Graphics.TOP | Graphics.LEFT);
    }

    public final Frame getSprite() {
        return bodyFrame;
    }

    /**
     * Shoots with a random sideways spread in [-bulletSpeed, bulletSpeed).
     */
    public void shoot() {
        // With bulletSpeed 10 the spread runs from -10 to 9.
        emitter.launch(-1 * emitter.bulletSpeed + Game.random(emitter.bulletSpeed * 2));
    }
}
