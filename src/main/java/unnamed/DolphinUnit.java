package unnamed;

/**
 * Ocean enemy that swims straight across at a random height, firing down every 1500 ms.
 */
public final class DolphinUnit extends AnimatedSprite {
    private int timer;

    public DolphinUnit(Game game, int direction) {
        super(game, 0, direction);
        if (direction == 0)
            game.units.cache.add(6);
        else
            game.units.cache.add(7);
        frame = game.units.cache.load()[0];
        velocityX = Game.scaleX(24 * OFFSETS[direction]);
        spec.speed = 5;
        spec.offset = Game.scaleY(24);
        spec.setPosition(getWidth() / 2 << 8, getHeight() << 8);
        spec.direction = 3;
        spec.power = 3;
    }

    public DolphinUnit(DolphinUnit o) {
        super(o);
    }

    public final void reset() {
        super.reset();
        placeAt(game.getPlayfieldTop(), Game.scaleY(40));
        charge = 2;
        // A random start staggers the first shot.
        timer = Game.random(1500);
    }

    public final void update(long delta) {
        super.update(delta);
        timer += delta;
        if (timer >= 1500) {
            timer = 0;
            resetSpec();
        }
    }
}
