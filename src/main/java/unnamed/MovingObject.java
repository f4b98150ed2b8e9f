/*
 * Base for actors that move at a fixed velocity in 8-bit fixed point per millisecond. update moves
 * the object by velocity times the clamped delta and marks it finished once it has left the 132 by
 * 176 pixel area.
 */
package unnamed;

public abstract class MovingObject extends Actor {
    /**
     * Fixed point with 8 fractional bits per millisecond: a velocity of 256 moves one pixel per
     * ms.
     */
    public int velocityX;
    public int velocityY;

    public MovingObject(final Game game) {
        super(game);
    }

    public MovingObject(final MovingObject other) {
        super(other);

        velocityX = other.velocityX;
        velocityY = other.velocityY;
    }

    public void reset() {
        super.reset();
    }

    public void update(long delta) {
        // clamp the time step so a long pause does not make objects jump
        if (delta > 150) {
            delta = 150;
        }

        int millis = (int)delta;
        // For example, velocityX 9 with a delta of 100 adds 900 to posX, which is about 3.5
        // pixels.
        setPosition(posX + (velocityX * millis),
                posY + (velocityY * millis));

        if (!isOnScreen()) {
            finished = true;
        }
    }

    /**
     * For a moving axis, only the edge the object is heading toward is tested. An axis at rest is
     * tested against both limits, 0 and 132 across or 0 and 176 down.
     */
    public boolean isOnScreen() {
        if (velocityX < 0) {
            int left = (posX >> 8) + getSprite().offsetX;

            if (left + getWidth() < 0) {
                return false;
            }
        } else if (velocityX > 0) {
            int left = (posX >> 8) + getSprite().offsetX;

            if (left > 132) {
                return false;
            }
        } else {
            int left = (posX >> 8) + getSprite().offsetX;

            if (left + getWidth() < 0) {
                return false;
            }

            int right = (posX >> 8) + getSprite().offsetX;

            if (right > 132) {
                return false;
            }
        }

        if (velocityY < 0) {
            int top = ((posY >> 8) + getSprite().offsetY);

            if (top + getHeight() < 0) {
                return false;
            }
        } else if (velocityY > 0) {
            int top = ((posY >> 8) + getSprite().offsetY);

            if (top > 176) {
                return false;
            }
        } else {
            int top = ((posY >> 8) + getSprite().offsetY);

            if (top + getHeight() < 0) {
                return false;
            }

            int bottom = ((posY >> 8) + getSprite().offsetY);

            if (bottom > 176) {
                return false;
            }
        }

        return true;
    }
}
