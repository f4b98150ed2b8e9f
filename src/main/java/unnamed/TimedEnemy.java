/*
 * Enemy that fires two shots at trigger points relative to the player's actor. In state 0 it waits
 * for the first point. In state 1 it accelerates to RUN_SPEED, counts down a delay and waits for
 * the second point. State 2 only accelerates to MAX_SPEED. reset picks which point comes first.
 * The compared positions are fixed point with 8 fractional bits.
 */
package unnamed;

public final class TimedEnemy extends AnimatedSprite {
    private int timer;
    private int state;
    private boolean earlyFirst;
    private static final int WALK_SPEED = Game.scaleX(15);
    private static final int RUN_SPEED = Game.scaleX(21);
    private static final int MAX_SPEED = Game.scaleX(27);
    private static final int ACCEL = Game.scaleX(2);

    public TimedEnemy(Game game, int direction) {
        super(game, 9, direction);
        if (direction == 0) {
            this.game.units.cache.add(93);
        } else {
            this.game.units.cache.add(94);
        }

        this.frame = this.game.units.cache.load()[0];
        this.emitter.bulletType = 0;
        this.emitter.bulletSpeed = Game.scaleY(21);
        // The emitter sits at the sprite's centre, and its x is the enemy's side in every trigger
        // test.
        this.emitter.setPosition(this.getWidth() / 2 << 8, this.getHeight() / 2 << 8);
        this.emitter.direction = 3;
        this.emitter.damage = 5;
    }

    public TimedEnemy(TimedEnemy other) {
        super(other);
    }

    public final void reset() {
        super.reset();
        this.placeAt(this.game.getPlayfieldTop() + Game.scaleY(5), Game.scaleY(24));
        this.hitPoints = 2;
        this.timer = 0;
        this.state = 0;
        // A coin flip sets the trigger order, and the two points swap between state 0 and state 1.
        this.earlyFirst = Game.random(2) == 0;
        this.velocityX = WALK_SPEED * DIRECTION_SIGNS[this.direction];
    }

    // Walks until it passes a point relative to the hero, then speeds up twice.
    public final void update(long elapsed) {
        super.update(elapsed);
        switch(this.state) {
            case 0:
                if (this.direction == 1) {
                    // For direction 1 it fires once its emitter is at or right of the point: one
                    // player width left of the player's sprite edge with earlyFirst, otherwise the
                    // player's emitter.
                    if ((this.earlyFirst ? this.game.player.actor.posX + (this.game.player.actor.getSprite().offsetX - this.game.player.actor.getWidth() << 8) : this.game.player.actor.posX + (this.game.player.actor.getSprite().offsetX << 8) + this.game.player.actor.emitter.x) <= this.posX + this.emitter.x) {
                        this.shoot();
                        ++this.state;
                        this.timer = 120;
                    }
                } else if ((this.earlyFirst ? this.game.player.actor.posX + (this.game.player.actor.getSprite().offsetX + (this.game.player.actor.getWidth() << 1) << 8) : this.game.player.actor.posX + (this.game.player.actor.getSprite().offsetX << 8) + this.game.player.actor.emitter.x) > this.posX + this.emitter.x) {
                    this.shoot();
                    ++this.state;
                    this.timer = 120;
                }
                break;
            case 1:
                int sign = DIRECTION_SIGNS[this.direction];
                // velocityX * sign is the speed magnitude; it grows by ACCEL each update and is
                // clamped at RUN_SPEED.
                if (this.velocityX * sign < RUN_SPEED) {
                    this.velocityX += sign * ACCEL;
                    if (this.velocityX * sign > RUN_SPEED) {
                        this.velocityX = sign * RUN_SPEED;
                    }
                }

                if (this.timer > 0) {
                    // The second point is tested only after the 120 countdown, so at least one
                    // update passes between the two shots.
                    this.timer -= elapsed;
                } else {
                    if (this.direction == 1) {
                        // With earlyFirst the second point is now the player's emitter; otherwise
                        // it is two player widths right of the edge for direction 1, or one width
                        // left for the other direction.
                        if ((this.earlyFirst ? this.game.player.actor.posX + (this.game.player.actor.getSprite().offsetX << 8) + this.game.player.actor.emitter.x : this.game.player.actor.posX + (this.game.player.actor.getSprite().offsetX + this.game.player.actor.getWidth() * 2 << 8)) <= this.posX + this.emitter.x) {
                            this.shoot();
                            ++this.state;
                        }
                    } else if ((this.earlyFirst ? this.game.player.actor.posX + (this.game.player.actor.getSprite().offsetX << 8) + this.game.player.actor.emitter.x : this.game.player.actor.posX + (this.game.player.actor.getSprite().offsetX - this.game.player.actor.getWidth() << 8)) > this.posX + this.emitter.x) {
                        this.shoot();
                        ++this.state;
                    }
                }
                break;
            case 2:
                sign = DIRECTION_SIGNS[this.direction];
                if (this.velocityX * sign < MAX_SPEED) {
                    this.velocityX += sign * ACCEL;
                    if (this.velocityX * sign > MAX_SPEED) {
                        this.velocityX = sign * MAX_SPEED;
                    }
                }
        }

    }
}
