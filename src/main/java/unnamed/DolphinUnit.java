/*
 * Builds an ocean enemy: the constructor picks its sprite and emitter by direction, reset restores
 * its hit points and staggers its timer, and each update moves it before counting toward the next
 * shot.
 */
package unnamed;

/**
 * Ocean enemy that swims straight across at a random height, firing down every 1500 ms.
 */
public final class DolphinUnit extends AnimatedSprite {
    private int timer;

    public DolphinUnit(Game game, int direction) {
        super(game, 0, direction);
        // Direction 0 uses unit image 6; any other direction uses image 7.
        if (direction == 0)
            game.units.cache.add(6);
        else
            game.units.cache.add(7);
        frame = game.units.cache.load()[0];
        velocityX = Game.scaleX(24 * DIRECTION_SIGNS[direction]);
        emitter.bulletType = 5;
        emitter.bulletSpeed = Game.scaleY(24);
        emitter.setPosition(getWidth() / 2 << 8, getHeight() << 8);
        emitter.direction = 3;
        emitter.damage = 3;
    }

    public DolphinUnit(DolphinUnit o) {
        super(o);
    }

    public final void reset() {
        super.reset();
        placeAt(game.getPlayfieldTop(), Game.scaleY(40));
        hitPoints = 2;
        // A random start staggers the first shot.
        timer = Game.random(1500);
    }

    public final void update(long delta) {
        super.update(delta);
        timer += delta;
        // The timer is set back to zero rather than reduced, so time past 1500 ms is dropped.
        if (timer >= 1500) {
            timer = 0;
            shoot();
        }
    }
}
