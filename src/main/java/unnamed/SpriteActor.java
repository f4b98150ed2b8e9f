/*
 * A moving object that shows the single frame passed to initSprite.
 */
package unnamed;

public final class SpriteActor
extends MovingObject {
    private Frame sprite;

    public SpriteActor(Game game) {
        super(game);
    }

    public final void initSprite(Frame frame, int y, int velocity) {
        this.sprite = frame;
        // 33792 is 132 << 8, which is x 132 in the 8-bit fixed-point positions.
        this.setPosition(33792, y);
        this.velocityX = velocity;
    }

    public final void reset() {
        super.reset();
        // getSprite returns null until initSprite is called again.
        this.sprite = null;
    }

    public final Frame getSprite() {
        return this.sprite;
    }
}
