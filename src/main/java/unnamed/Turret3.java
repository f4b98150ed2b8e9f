/*
 * The player unit that Controller drives in mode 1: a body frame, with one of three gun frames and
 * one of two alternating tank frames drawn over it. Its six images are loaded in one call in a
 * fixed order. The gun index doubles as the emitter direction, so setGunIndex re-places the muzzle
 * at the matching edge of the gun frame. update keeps the unit on the 132 px wide screen and flips
 * the tank frame on every update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Turret3 extends Projectile {
    private Frame body;
    private Frame[] gunFrames;
    private Frame[] tankFrames;
    private int tankFrameIndex;
    public int gunIndex;

    public Turret3(Game game) {
        super(game, 6, 1);
        game.units.cache.add(59);
        game.units.cache.add(60);
        game.units.cache.add(61);
        game.units.cache.add(62);
        game.units.cache.add(63);
        game.units.cache.add(64);
        Frame[] sprites = game.units.cache.load();
        body = sprites[0];
        gunFrames = new Frame[3];
        gunFrames[0] = sprites[1];
        gunFrames[1] = sprites[2];
        gunFrames[2] = sprites[3];
        tankFrames = new Frame[2];
        tankFrames[0] = sprites[4];
        tankFrames[1] = sprites[5];
        this.emitter = new Emitter(game, this);
        this.emitter.bulletType = 11;
        this.emitter.bulletSpeed = Game.scaleY(30);
        this.emitter.damage = 1;
        this.explosionCount = 4;
        this.explosionKind = 4;
        this.playerOwned = true;
    }

    public final void reset() {
        super.reset();
        setPosition(66 << 8, 132 << 8);
        tankFrameIndex = 0;
        setGunIndex(2);
        velocityY = velocityX = 0;
    }

    public final void update(long delta) {
        super.update(delta);
        // Flips between tank frames 0 and 1 on every update, whatever delta is.
        tankFrameIndex = 1 - tankFrameIndex;
        // keep the turret inside the 132 px wide screen
        if (posX < 0) {
            setPosition(0, posY);
        }
        if ((posX >> 8) + body.offsetX + body.image.getWidth() > 132) {
            // The subtraction happens before the shift: a 20 px body with offset 0 is placed at
            // 112 << 8.
            setPosition(132 - body.image.getWidth() - body.offsetX << 8, posY);
        }
        if (posY < 0) {
            setPosition(posX, 0);
        }
    }

    public final void draw(Graphics g) {
        super.draw(g);
        int x = posX >> 8;
        int y = posY >> 8;
        // Gun and tank are drawn after super.draw, in that order, so the tank frame lies on top.
        g.drawImage(gunFrames[gunIndex].image,
            x + gunFrames[gunIndex].offsetX, y + gunFrames[gunIndex].offsetY,
            Graphics.TOP | Graphics.LEFT);
        g.drawImage(tankFrames[tankFrameIndex].image,
            x + tankFrames[tankFrameIndex].offsetX, y + tankFrames[tankFrameIndex].offsetY,
            Graphics.TOP | Graphics.LEFT);
    }

    public final Frame getSprite() {
        return body;
    }

    public final void setGunIndex(int index) {
        gunIndex = index;
        emitter.direction = gunIndex;
        placeEmitter();
    }

    private void placeEmitter() {
        int x = gunFrames[gunIndex].offsetX << 8;
        int y = gunFrames[gunIndex].offsetY << 8;
        // Gun 0 puts the muzzle at the gun frame's left edge, half-way down; gun 1 at its right
        // edge, half-way down; gun 2 at its top edge, half-way across.
        switch (gunIndex) {
            case 0:
                y += gunFrames[gunIndex].image.getHeight() << 8 >> 1;
                break;
            case 1:
                x += gunFrames[gunIndex].image.getWidth() << 8;
                y += gunFrames[gunIndex].image.getHeight() << 8 >> 1;
                break;
            case 2:
                x += gunFrames[gunIndex].image.getWidth() << 8 >> 1;
                break;
        }
        emitter.setPosition(x, y);
    }

    public final int getCenterX() {
        // The half width is added before the shift: offset 2 and width 16 give (2 + 8) << 8 = 2560
        // added to posX.
        return posX + (tankFrames[tankFrameIndex].offsetX
            + (tankFrames[tankFrameIndex].image.getWidth() >> 1) << 8);
    }

    public final int getCenterY() {
        return posY + (tankFrames[tankFrameIndex].offsetY
            + (tankFrames[tankFrameIndex].image.getHeight() >> 1) << 8);
    }
}
