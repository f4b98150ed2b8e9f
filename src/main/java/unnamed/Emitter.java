/*
 * Spawns bullets for a Projectile owner from a muzzle offset (x, y) kept relative to the owner's
 * fixed-point position. launch takes a bullet from game.bullets and works out its start point and
 * velocity from direction, bulletSpeed and a sideways spread. It then picks the bullet's target
 * from the owner's playerOwned flag and hands the bullet to game.addBullet.
 */
package unnamed;

public final class Emitter {
    private Game game;
    private Projectile owner;
    public int x;
    public int y;
    public int bulletType;
    public int direction;
    public int bulletSpeed;
    public int damage;

    public Emitter(Game game, Projectile owner) {
        this.game = game;
        this.owner = owner;
        this.damage = 0;
        this.bulletSpeed = 0;
        this.direction = 0;
        this.y = 0;
        this.x = 0;
        // bulletType starts at -1, no bullet, until the owner sets it.
        this.bulletType = -1;
    }

    /**
     * Copies every setting from source but binds to the given owner, so a copied unit's shots
     * start from its own position.
     */
    public Emitter(Emitter source, Projectile owner) {
        this.game = source.game;
        this.x = source.x;
        this.y = source.y;
        this.bulletType = source.bulletType;
        this.direction = source.direction;
        this.bulletSpeed = source.bulletSpeed;
        this.damage = source.damage;
        this.owner = owner;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void fire() {
        launch(0);
    }

    /**
     * spread works sideways: it is the y velocity and y offset for left and right shots, and the x
     * velocity and x offset for up and down shots. The start point is also moved one bulletSpeed
     * step against the direction of travel.
     */
    public final void launch(int spread) {
        Bullet bullet = game.bullets.obtain(this);
        int startX = owner.posX + x;
        int startY = owner.posY + y;
        int velY = 0;
        int velX = 0;
        // direction: 0 left, 1 right, 2 up, 3 down
        switch (direction) {
            case 0:
                velX = -1 * bulletSpeed;
                velY = spread;
                // A left shot puts the bullet's right edge at the muzzle and centers it
                // vertically; up shots center it horizontally with its bottom edge at the muzzle.
                startX -= bullet.getWidth() << 8;
                startY -= bullet.getHeight() << 8 >> 1;
                startX += bulletSpeed;
                startY += spread;
                break;
            case 1:
                velY = spread;
                velX = bulletSpeed;
                startX -= bulletSpeed;
                startY -= bullet.getHeight() << 8 >> 1;
                startY += spread;
                break;
            case 2:
                velX = spread;
                velY = -1 * bulletSpeed;
                startX -= bullet.getWidth() << 8 >> 1;
                startY -= bullet.getHeight() << 8;
                startY += bulletSpeed;
                startX += spread;
                break;
            case 3:
                velX = spread;
                velY = bulletSpeed;
                startX -= bullet.getWidth() << 8 >> 1;
                startY -= bulletSpeed;
                startY -= 1024;
                startX += spread;
        }

        // Player-owned emitters shoot at target 0, others at target 1.
        if (owner.playerOwned) {
            bullet.targetIndex = 0;
        } else {
            bullet.targetIndex = 1;
        }
        bullet.setup(startX, startY, velX, velY, this.damage, true);
        game.addBullet(bullet);
    }
}
