package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Ocean boss: swims in until it reaches x 66, then drifts from wall to wall firing a fan of three
 * shots every 800 ms, alternating two bullet types, and breaks up once its hit points are used up.
 */
public final class BubbleUnit extends Projectile {
    private Frame body;
    private Frame[] frames;
    private int state;
    private int stateTimer;
    private int explosionTimer;
    private int frameIndex;
    /**
     * Static, so it is worked out once when the class loads.
     */
    private static final int moveSpeed = Game.scaleX(6);

    public BubbleUnit(Game game) {
        super(game, 18, 1);
        // Ids 10 to 13 are queued; load gives the body first and the three animation frames after,
        // as indexed below.
        game.units.cache.add(10);
        game.units.cache.add(11);
        game.units.cache.add(12);
        game.units.cache.add(13);
        Frame[] loaded = game.units.cache.load();
        body = loaded[0];
        frames = new Frame[3];
        frames[0] = loaded[1];
        frames[1] = loaded[2];
        frames[2] = loaded[3];
        // The muzzle sits at the bottom centre of the body, in fixed point.
        emitter.setPosition((getWidth() / 2) << 8, getHeight() << 8);
        emitter.bulletType = 15;
        emitter.bulletSpeed = Game.scaleY(15);
        emitter.direction = 3;
        emitter.damage = 2;
        explosionCount = 5;
        explosionKind = 0;
        dropItem = -2;
    }

    public final Frame getSprite(){return body;}

    public final void reset() {
        super.reset();
        // Keeps its x and starts 10 pixels under the HUD.
        setPosition(posX, (game.getPlayfieldTop() + Game.scaleY(10)) << 8);
        velocityX = moveSpeed;
        hitPoints = 80;
        state = 0;
        stateTimer = 0;
        frameIndex = 0;
    }

    public final void update(long delta) {
        super.update(delta);
        // The animation steps 0, 1, 2, 0 once per update, whatever the delta.
        if (frameIndex < frames.length - 1)
            frameIndex++;
        else
            frameIndex = 0;
        stateTimer += delta;
        // States: 0 enters until x reaches 66 pixels, 1 drifts and fires, 2 breaks up.
        switch (state) {
            case 0:
                game.notifyApproach();
                // (posX + emitter.x) >> 8 is the muzzle's screen x, so it arrives when the muzzle
                // reaches the middle of the 132 pixel screen.
                if (((posX + emitter.x) >> 8) >= 66) {
                    stateTimer = 0;
                    state = 1;
                    game.notifyArrival();
                }
                break;
            case 1:
                // The speed is set, not flipped, so a boss past a wall cannot be turned back out
                // by the next check.
                if (posX < 0)
                    velocityX = moveSpeed;
                if ((posX >> 8) + getWidth() > 132)
                    velocityX = -1 * moveSpeed;
                if (stateTimer >= 800) {
                    stateTimer = 0;
                    shoot();
                    // The type changes after each fan, so fans alternate 15, 17, 15.
                    emitter.bulletType = emitter.bulletType == 15 ? 17 : 15;
                }
                break;
            case 2:
                explosionTimer += delta;
                if (explosionTimer >= 250) {
                    // an explosion centred on a random point of the body
                    explosionTimer = 0;
                    PositionedUnit explosion = game.explosions.obtain(explosionKind);
                    // The random point lies inside the body; subtracting half the explosion's size
                    // puts the explosion's centre on it.
                    explosion.setPosition(posX + (body.offsetX << 8) + Game.random(getWidth() << 8) - ((explosion.maxRight >> 1) << 8),
                            posY + (body.offsetY << 8) + Game.random(getHeight() << 8) - ((explosion.maxBottom >> 1) << 8));
                    game.add(explosion);
                }
                // 5000 ms after hit points run out it is removed, giving about 20 explosions.
                if (stateTimer >= 5000)
                    destroy();
                break;
        }
    }

    /**
     * Reaching zero hit points stops it and starts the 5 s break-up once.
     */
    public final void takeDamage(int damage) {
        // Only the hit points left count as points: 3 left and damage 5 give 3 points and 0 hit
        // points.
        if (hitPoints >= damage) {
            hitPoints -= damage;
            points += damage;
        } else {
            points += hitPoints;
            hitPoints = 0;
        }
        // The state test keeps later hits from restarting the break-up timer.
        if (state != 2 && hitPoints <= 0) {
            velocityX = 0;
            stateTimer = 0;
            // Starting at 250 makes the first explosion come on the next update.
            explosionTimer = 250;
            state = 2;
        }
    }

    public final boolean isOnScreen(){return true;}

    public final void shoot() {
        // Integer division: with speed 15 the outer shots get -7 and 7, the middle one none.
        emitter.launch(-1 * emitter.bulletSpeed / 2);
        emitter.fire();
        emitter.launch(emitter.bulletSpeed / 2);
    }

    public final void draw(Graphics g) {
        super.draw(g);
        // The animation frame is drawn over the body at its own offset.
        g.drawImage(frames[frameIndex].image, (posX >> 8) + frames[frameIndex].offsetX,
                (posY >> 8) + frames[frameIndex].offsetY, Graphics.TOP | Graphics.LEFT);
    }
}
