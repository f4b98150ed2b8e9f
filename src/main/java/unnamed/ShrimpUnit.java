/*
 * Builds an ocean unit of kind 5 whose image comes from the shared unit cache according to its
 * facing, and whose emitter fires bullet type 13 for 2 damage. Each reset puts it near the top of
 * the playfield with full sideways speed. Each update then switches it between swimming and
 * standing using a single millisecond timer.
 */
package unnamed;

/**
 * Ocean enemy that darts in bursts: it swims for 500 ms, then stops for 700 ms and fires once as
 * it stops.
 */
public final class ShrimpUnit extends AnimatedSprite {
    private static final int swimSpeed = Game.scaleX(30);
    private int timer;

    public ShrimpUnit(Game game, int direction) {
        super(game, 5, direction);
        // Direction 0 queues image id 8 and any other direction id 9; the first frame that load()
        // returns becomes this unit's frame.
        if (direction == 0)
            game.units.cache.add(8);
        else
            game.units.cache.add(9);
        frame = game.units.cache.load()[0];
        emitter.bulletType = 13;
        emitter.bulletSpeed = Game.scaleY(18);
        // The emitter sits at the middle of the bottom edge, in 8-bit fixed point. For a unit 20
        // pixels wide that is x = 10 << 8.
        emitter.setPosition(getWidth() / 2 << 8, getHeight() << 8);
        emitter.direction = 3;
        emitter.damage = 2;
    }

    public ShrimpUnit(ShrimpUnit o) {
        super(o);
    }

    public final void reset() {
        super.reset();
        placeAt(game.getPlayfieldTop() + Game.scaleY(10), Game.scaleY(40));
        hitPoints = 1;
        timer = 0;
        velocityX = swimSpeed * DIRECTION_SIGNS[direction];
    }

    public final void update(long delta) {
        super.update(delta);
        timer += delta;
        // The phase is read from velocityX itself: nonzero means swimming, zero means standing.
        // Resetting the timer to 0 drops any overshoot, so with 40 ms updates the swim ends on the
        // 13th update, at 520 ms.
        if (velocityX != 0 && timer >= 500) {
            timer = 0;
            velocityX = 0;
            shoot();
        } else if (velocityX == 0 && timer >= 700) {
            timer = 0;
            velocityX = swimSpeed * DIRECTION_SIGNS[direction];
        }
    }
}
