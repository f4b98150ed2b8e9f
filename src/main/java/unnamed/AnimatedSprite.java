/*
 * Projectile subclass that holds one display Frame; the copy constructor shares the other sprite's
 * frame object, and getSprite returns it.
 */
package unnamed;

public abstract class AnimatedSprite extends Projectile {
    public Frame frame;

    public AnimatedSprite(Game game, int kind, int direction) {
        super(game, kind, direction);
    }

    public AnimatedSprite(AnimatedSprite other) {
        super(other);
        this.frame = other.frame;
    }

    public final Frame getSprite() {
        return this.frame;
    }
}
