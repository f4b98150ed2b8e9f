package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Bullet that turns its sideways speed toward the player's actor by TURN on every update, up to
 * MAX; with steerY set it turns its vertical speed too. The overlay frame is drawn over it.
 */
public final class HomingBullet extends Bullet {
    private static final int TURN = Game.scaleX(2);
    private static final int MAX = Game.scaleX(18);
    private Frame overlay;
    private boolean steerY;

    public HomingBullet(Game game, Frame frame, Frame overlay, int type, int direction, boolean steerY) {
        super(game, frame, type, direction, 0, 1);
        this.overlay = overlay;
        this.steerY = steerY;
    }

    public final void update(long elapsed) {
        Projectile target = game.player.actor;
        // Minus binds tighter than <<, so this adds half the width difference in fixed point and
        // compares centres.
        velocityX += TURN * Game.signOf(target.posX - posX + (target.getWidth() - getWidth() << 7));
        // Only the sideways speed is held to 18 either way.
        velocityX = Math.max(-MAX, Math.min(MAX, velocityX));
        if (steerY) {
            velocityY += TURN * Game.signOf(target.posY - posY);
        }
        // Steering comes first so this update's move already uses the new speed.
        super.update(elapsed);
    }

    public final void draw(Graphics graphics) {
        super.draw(graphics);
        graphics.drawImage(overlay.image, (posX >> 8) + overlay.offsetX, (posY >> 8) + overlay.offsetY, Graphics.TOP | Graphics.LEFT);
    }
}
