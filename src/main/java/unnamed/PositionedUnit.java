/*
 * An animated sprite that sets finished as soon as its animation has looped, so it plays once. It
 * carries a kind plus maxRight and maxBottom bounds that subclasses fill in.
 */
package unnamed;

public class PositionedUnit
extends AnimatedSprite2 {
    public int kind;
    public int maxRight;
    public int maxBottom;

    public PositionedUnit(Game game, int kind) {
        super(game);
        this.kind = kind;
        this.maxRight = 0;
        this.maxBottom = 0;
    }

    public PositionedUnit(PositionedUnit positionedUnit) {
        super(positionedUnit);
        this.kind = positionedUnit.kind;
        this.maxRight = positionedUnit.maxRight;
        this.maxBottom = positionedUnit.maxBottom;
    }

    /**
     * looped is checked after the superclass update, so finishing happens in the same frame.
     */
    public final void update(long elapsed) {
        super.update(elapsed);
        if (this.looped) {
            this.finished = true;
        }
    }
}
