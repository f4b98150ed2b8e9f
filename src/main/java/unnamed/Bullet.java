/*
 * Fixed-point moving shot drawn with one Frame. setup places it and sets its velocity and damage,
 * and update defers to MovingObject. onHit or onEnd marks it finished and, for a non-negative
 * effect id, takes a unit from game.explosions, places it relative to the bullet and adds it to
 * the game. Positions hold pixels shifted left by 8.
 */
package unnamed;

/**
 * Moving projectile that can spawn an effect when it hits or ends.
 */
public class Bullet extends MovingObject {
    public Frame frame;
    public int targetIndex;
    public int damage;
    public int type;
    public int direction;
    private int hitEffect;
    private int endEffect;

    public Bullet(Game game, Frame frame, int type, int direction, int hitEffect, int endEffect) {
        super(game);
        this.frame = frame;
        this.velocityY = 0;
        this.velocityX = 0;
        this.targetIndex = -1;
        this.type = type;
        this.direction = direction;
        this.hitEffect = hitEffect;
        this.endEffect = endEffect;
    }

    public void update(long elapsed) {
        super.update(elapsed);
    }

    public final void setup(int x, int y, int velocityX, int velocityY, int damage, boolean flag) {
        this.setPosition(x, y);
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.damage = damage;
    }

    public final boolean reachedBottom() {
        // posY is fixed point, so >> 8 turns it into pixels before the frame offset and height are
        // added; the result is true once the bottom edge is at or past the game height.
        if ((this.posY >> 8) + this.frame.offsetY + this.getHeight() >= this.game.getHeight()) {
            return true;
        } else {
            return false;
        }
    }

    public final Frame getSprite() {
        return this.frame;
    }

    public final void onHit() {
        this.finished = true;
        // A negative id means no effect, but the bullet is still finished.
        if (this.hitEffect >= 0) {
            this.spawnEffect(this.hitEffect);
        }

    }

    public final void onEnd() {
        this.finished = true;
        if (this.endEffect >= 0) {
            this.spawnEffect(this.endEffect);
        }

    }

    // Effect 1 sits on the bullet's bottom edge, every other effect is centred on it.
    private void spawnEffect(int effectId) {
        PositionedUnit effect = this.game.explosions.obtain(effectId);
        // Shift binds looser than +, so (offsetX + width / 2) << 8 is added; e.g. offsetX 2 and
        // width 10 add 7 << 8 = 1792.
        int centerX = this.posX + (this.frame.offsetX + (this.getWidth() >> 1) << 8);
        // Subtracting half the effect's maxRight in fixed point centres it horizontally on the
        // bullet.
        int x = centerX - (effect.maxRight << 8 >> 1);
        int y;
        if (effectId == 1) {
            int bottom = this.posY + (this.frame.offsetY + this.getHeight() << 8);
            y = bottom - (effect.maxBottom << 8);
        } else {
            int centerY = this.posY + (this.frame.offsetY + (this.getHeight() >> 1) << 8);
            y = centerY - (effect.maxBottom << 8 >> 1);
        }

        effect.setPosition(x, y);
        this.game.add(effect);
    }
}
