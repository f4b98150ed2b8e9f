/*
 * Base for game objects that hold a position in fixed point with 8 fraction bits, a finished flag
 * and the Game they belong to. Subclasses supply update and the current Frame. Drawing, size and
 * overlap tests all read that Frame, shifting the position right 8 bits to get whole pixels and
 * adding the frame offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Actor {
    /**
     * Indexed by direction: 0 gives -1 and 1 gives +1, so speeds are signed to point left or
     * right. Index 4 gives 0, which cancels any movement.
     */
    public static final int[] DIRECTION_SIGNS = new int[]{-1, 1, -1, 1, 0};
    public int posX;
    public int posY;
    public boolean finished;
    public Game game;

    public Actor(Game game) {
        this.game = game;
    }

    /**
     * Copies every base field, so the copy shares the same Game.
     */
    public Actor(Actor source) {
        this.posX = source.posX;
        this.posY = source.posY;
        this.finished = source.finished;
        this.game = source.game;
    }

    public void reset() {
        this.posX = this.posY = 0;
        this.finished = false;
    }

    public abstract void update(long elapsed);

    public abstract Frame getSprite();

    public void draw(Graphics graphics) {
        Frame frame = this.getSprite();
        // The frame offset is added in whole pixels after shifting the position.
        graphics.drawImage(frame.image, (this.posX >> 8) + frame.offsetX, (this.posY >> 8) + frame.offsetY, Graphics.TOP | Graphics.LEFT);
    }

    public final void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    public final int getWidth() {
        return this.getSprite().image.getWidth();
    }

    public final int getHeight() {
        return this.getSprite().image.getHeight();
    }

    /**
     * The arguments use the same fixed-point units as posX and posY. The comparisons are strict,
     * so boxes whose edges just touch still count as overlapping. Example: a 10-pixel-wide frame
     * with offset 0 at posX 2560 gives start 2560 and extent 2560. A box at x 5120 is not
     * rejected, because 5120 > 5120 is false.
     */
    public boolean overlaps(int x, int y, int width, int height) {
        int extent = this.getWidth() << 8;
        int start = this.posX + (this.getSprite().offsetX << 8);
        if (x > start + extent) {
            return false;
        }
        if (x + width < start) {
            return false;
        }
        extent = this.getHeight() << 8;
        start = this.posY + (this.getSprite().offsetY << 8);
        if (y > start + extent) {
            return false;
        }
        if (y + height < start) {
            return false;
        }
        return true;
    }
}
