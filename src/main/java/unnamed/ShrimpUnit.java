package unnamed;

/**
 * Ocean enemy that darts in bursts: it swims for 500 ms, then stops for 700 ms and fires once as
 * it stops.
 */
public final class ShrimpUnit extends AnimatedSprite {
    private static final int speed = Game.scaleX(30);
    private int timer;

    public ShrimpUnit(Game game, int direction) {
        super(game, 5, direction);
        if (direction == 0)
            game.units.cache.add(8);
        else
            game.units.cache.add(9);
        frame = game.units.cache.load()[0];
        spec.speed = 13;
        spec.offset = Game.scaleY(18);
        spec.setPosition(getWidth() / 2 << 8, getHeight() << 8);
        spec.direction = 3;
        spec.power = 2;
    }

    public ShrimpUnit(ShrimpUnit o) {
        super(o);
    }

    public final void reset() {
        super.reset();
        placeAt(game.getPlayfieldTop() + Game.scaleY(10), Game.scaleY(40));
        charge = 1;
        timer = 0;
        velocityX = speed * OFFSETS[direction];
    }

    public final void update(long delta) {
        super.update(delta);
        timer += delta;
        if (velocityX != 0 && timer >= 500) {
            timer = 0;
            velocityX = 0;
            resetSpec();
        } else if (velocityX == 0 && timer >= 700) {
            timer = 0;
            velocityX = speed * OFFSETS[direction];
        }
    }
}
