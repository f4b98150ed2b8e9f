package unnamed;

/**
 * Moves toward a random target, brakes to a stop, waits, then heads for a target on the other half
 * of a 132-pixel-wide field; a hit can send it back once per push.
 */
public final class PatrolTank extends Projectile {

    private Frame sprite;

    private int phase;
    private int targetX;
    private int timer;
    private int shotCount;

    /**
     * Speeds are fixed point with 8 fractional bits, so MAX_SPEED is 9/256 of a pixel per ms of
     * delta.
     */
    private static final int MAX_SPEED = Game.scaleX(9);
    private static final int ACCEL = Game.scaleX(2);
    private static final int DECEL = Game.scaleX(1);

    private int moveState;
    private int leg;

    private boolean reversing;

    public PatrolTank(final Game game, final int direction) {
        super(game, 8, direction);
        game.units.cache.add(88);
        sprite = game.units.cache.load()[0];

        emitter.bulletType = 16;
        emitter.bulletSpeed = Game.scaleY(18);

        // Positions are shifted left by 8 into the same fixed point as posX and velocity.
        emitter.setPosition(getWidth() / 2 << 8, getHeight() << 8);

        emitter.direction = 3;
        emitter.damage = 2;

        explosionCount = 2;
        explosionKind = 4;
    }

    public PatrolTank(final PatrolTank other) {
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

        hitPoints = 4;

        phase = 0;
        timer = 0;
        shotCount = 0;
        moveState = 1;
        // Starts at full speed; moveState 1 then has nothing left to accelerate because the first
        // check clamps it.
        velocityX = MAX_SPEED * DIRECTION_SIGNS[direction];

        leg = 0;

        phase = 0;
        reversing = false;
    }

    public final void update(final long delta) {
        super.update(delta);

        updateSpeed();

        switch (phase) {
        case 0:
            // leg 0 picks a target on the near half; 1 picks one on the far half.
            setTarget(leg);

            phase = 1;
            break;

        case 1:
            // start braking once the target position is about to be passed
            if (direction == 1) {
                // MAX_SPEED >> 8 is one frame's travel in whole units, compared against a
                // fixed-point sum, so braking starts just before the target.
                if ((posX + emitter.x) + (MAX_SPEED >> 8) > targetX) {
                    timer = 0;
                    shotCount = 0;
                    moveState = 2;

                    phase = 2;

                    // After a reversal the braking runs in the old direction of travel; flipping
                    // back here restores the heading the unit had before the hit.
                    if (reversing) {
                        if (direction == 0) {
                            direction = 1;
                        } else {
                            direction = 0;
                        }

                        reversing = false;
                    }
                }
            } else {
                if ((posX + emitter.x) - (MAX_SPEED >> 8) < targetX) {
                    timer = 0;
                    shotCount = 0;
                    moveState = 2;

                    phase = 2;

                    if (reversing) {
                        if (direction == 0) {
                            direction = 1;
                        } else {
                            direction = 0;
                        }

                        reversing = false;
                    }
                }
            }

            break;

        case 2:
            timer += delta;

            // Fires only after 600 ms and once braking has fully stopped, so the next
            // target is chosen from rest.
            if (timer >= 600 && velocityX == 0) {
                timer = 0;
                shoot();

                shotCount++;

                // The pause is counted twice before moving on, giving at least 1200 time units at
                // each stop.
                if (shotCount >= 2) {
                    moveState = 1;

                    // Only one outbound leg is taken; after the far leg the unit speeds up in
                    // phase 3 and drives on off the screen.
                    if (leg == 0) {
                        leg++;

                        setTarget(leg);

                        phase = 1;
                        break;
                    }

                    phase = 3;
                    break;
                }
            }

            break;

        default:
            break;
        }
    }

    public final void takeDamage(final int damage) {
        super.takeDamage(damage);

        // A hit while on the far leg sends the unit back toward the near half; reversing blocks a
        // second reversal until braking for that target begins.
        if (!reversing && !finished && leg > 0) {
            leg--;

            setTarget(leg);

            phase = 1;
            moveState = 1;

            if (direction == 0) {
                direction = 1;
            } else {
                direction = 0;
            }

            reversing = true;
        }
    }

    /**
     * moveState 0 holds speed, 1 accelerates along the heading up to MAX_SPEED, 2 brakes toward
     * zero; both end in state 0.
     */
    private void updateSpeed() {
        int sign;

        switch (moveState) {
        case 0:
            break;
            
        case 1:
            sign = DIRECTION_SIGNS[direction];

            velocityX += (ACCEL * sign);

            if (velocityX * sign >= MAX_SPEED) {
                velocityX = MAX_SPEED * sign;
                moveState = 0;
            }
            break;

        case 2:
            sign = DIRECTION_SIGNS[direction];

            velocityX -= (DECEL * sign);

            // Stops at zero instead of overshooting into the opposite direction, e.g. 1 unit of
            // speed minus DECEL clamps to 0.
            if ((sign * velocityX) <= 0) {
                velocityX = 0;
                moveState = 0;
            }
            break;

        default:
            break;
        }
    }

    // picks a random target in the near or far half of the screen, in fixed point
    private void setTarget(final int leg) {
        int muzzleX;
        int rightMargin;

        if (leg == 0) {
            muzzleX = emitter.x >> 8;
            rightMargin = getWidth() - muzzleX;

            if (direction == 1) {
                // With muzzleX 10 the target falls in 10..75; the range is taken from the unit's
                // own edge to past the middle at 66.
                targetX = muzzleX + Game.random(66 - muzzleX);
            } else {
                // Mirrors the rule above for the right half, measuring from the right edge of the
                // 132-pixel field.
                targetX = (132 - rightMargin) - Game.random(66 - rightMargin);
            }

            targetX <<= 8;
        } else if (leg == 1) {
            muzzleX = emitter.x >> 8;
            rightMargin = getWidth() - muzzleX;

            if (direction == 1) {
                targetX = (132 - rightMargin) - Game.random(66 - rightMargin);
            } else {
                targetX = muzzleX + Game.random(66 - muzzleX);
            }

            targetX <<= 8;
        }
    }
}
