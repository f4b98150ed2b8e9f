/*
 * A walking enemy that crosses the screen at a constant speed and fires twice, once in each half.
 * Moving right, its first target comes from Game.random(66) and its second from 66 plus
 * Game.random(66); moving left, the order is reversed. Once its muzzle passes a target it shoots,
 * and after the second shot it only keeps walking. MovingObject then marks it finished when it
 * leaves the screen. The direction picks both the sprite image (54 or 53) and the sign of the
 * speed.
 */
package unnamed;

public final class Walker2 extends Projectile {

    private Frame sprite;

    private int phase;
    private int targetX;

    public Walker2(final Game game, final int direction) {
        super(game, 7, direction);

        if (direction == 1) {
            game.units.cache.add(54);
        } else {
            game.units.cache.add(53);
        }

        sprite = game.units.cache.load()[0];

        // Puts the muzzle at the bottom centre of the sprite, in fixed point.
        emitter.setPosition((getWidth() / 2) << 8, getHeight() << 8);

        // The direction sign comes from DIRECTION_SIGNS, so direction picks both the sprite and
        // which way it moves at 10 units per frame.
        velocityX = Game.scaleX(10 * DIRECTION_SIGNS[direction]);
        emitter.bulletType = 12;
        emitter.bulletSpeed = Game.scaleY(12);
        emitter.damage = 3;
        emitter.direction = 3;
        explosionCount = 3;
        explosionKind = 4;
    }

    public Walker2(final Walker2 other) {
        super(other);

        sprite = other.sprite;
    }

    public final Frame getSprite() {
        return sprite;
    }

    public final void reset() {
        super.reset();

        placeAt(game.getPlayfieldTop() + Game.scaleY(10),
                Game.scaleY(24));

        // Each reset restores three hit points and restarts the targeting phases.
        hitPoints = 3;

        phase = 0;
    }

    public final void update(final long delta) {
        super.update(delta);

        switch (phase) {
        case 0:
            // The first target is on the half the walker reaches first. For example, moving right
            // with Game.random(66) giving 30, the target is 30 << 8 = 7680.
            if (velocityX > 0) {
                targetX = Game.random(66);
            } else {
                targetX = 66 + Game.random(66);
            }

            targetX <<= 8;

            phase++;
            break;

        case 1:
            if (velocityX > 0) {
                // The muzzle position posX + emitter.x is compared with the target, both in fixed
                // point.
                if ((posX + emitter.x) > targetX) {
                    // shoot runs each time a target is passed; the velocity is never changed
                    // here, so the walker keeps its heading.
                    shoot();

                    targetX = 66 + Game.random(66);
                    targetX <<= 8;

                    phase++;
                    break;
                }
            } else {
                if ((posX + emitter.x) < targetX) {
                    shoot();

                    targetX = Game.random(66);
                    targetX <<= 8;

                    phase++;
                    break;
                }
            }

            break;

        // The second shot is fired here; phase 3 does nothing more, so the walker just keeps
        // walking.
        case 2:
            if (velocityX > 0) {
                if ((posX + emitter.x) > targetX) {
                    shoot();
                    phase++;
                }
            } else {
                if ((posX + emitter.x) < targetX) {
                    shoot();
                    phase++;
                }
            }

            break;

        default:
            break;
        }
    }
}
