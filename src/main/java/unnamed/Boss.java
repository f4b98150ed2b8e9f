/*
 * A 100-hit-point enemy runs a six-state machine in update, while a three-frame overlay advances
 * on every update and is drawn over bodyFrame. It enters until its emitter reaches x 66, then
 * repeatedly fires and moves to random targets picked by pickNewTarget. Now and then it rises
 * above the screen, waits, and drops onto the player's car, damaging it while they overlap.
 * takeDamage moves it into state 5, which spawns explosions for 5000 ms before destroy. Positions,
 * targets and velocities are 8.8 fixed point, and velocity is compared with moveSpeed*delta as a
 * distance per millisecond.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Boss extends Projectile
{
    /**
     * Returned by getSprite and used as the region for death explosions.
     */
    public Frame bodyFrame;
    /**
     * Overlay frames, advanced one per update in every state.
     */
    private Frame[] frames;
    private int state;
    private int shotTimer;
    /**
     * 0 fires two bullets of type 1 per shot; 1 fires single bullets of type 10 and ends the
     * firing phase after 3 shots.
     */
    private int variant;
    private int shotCount;
    /**
     * Reused by states 1, 3 and 4 as the timer for their phases.
     */
    private int phaseTimer;
    private int frameIndex;
    private int deathTimer;
    /**
     * Milliseconds since the last death explosion.
     */
    private int explosionTimer;
    /**
     * Target position in 8.8 fixed point, used by states 2, 3 and 4.
     */
    private int targetX;
    private int targetY;
    private static final int moveSpeed = Game.scaleX(12);
    /**
     * Records which side the target was on when it was picked, so state 2 can stop on overshoot
     * even if a step jumps past it.
     */
    private boolean targetLeft;
    private boolean targetAbove;

    public Boss(Game game)
    {
        super(game,23,1);
        game.units.cache.add(43);
        game.units.cache.add(44);
        game.units.cache.add(45);
        game.units.cache.add(46);
        Frame[] loaded = game.units.cache.load();
        bodyFrame = loaded[0];
        frames = new Frame[3];
        frames[0] = loaded[1];
        frames[1] = loaded[2];
        frames[2] = loaded[3];
        // Emitter at the body's centre, in 8.8 coordinates relative to the sprite.
        emitter.setPosition((getWidth() / 2) << 8,(getHeight() / 2) << 8);
        emitter.bulletType = 1;
        emitter.bulletSpeed = Game.scaleY(12);
        emitter.damage = 1;
        emitter.direction = 3;
        explosionCount = 5;
        explosionKind = 0;
        dropItem = -2;
    }

    public final Frame getSprite(){return bodyFrame;}

    public final void reset()
    {
        super.reset();
        // Keeps x and places the top 10 scaled pixels below the playfield top.
        setPosition(posX,(game.getPlayfieldTop() + Game.scaleY(10)) << 8);
        // Moves with the sign at DIRECTION_SIGNS[1] during entry.
        velocityX = Game.scaleX(3*DIRECTION_SIGNS[1]);
        hitPoints = 100;
        state = 0;
        shotTimer = 0;
        frameIndex = 0;
    }

    public final void update(long delta)
    {
        super.update(delta);
        if(frameIndex < frames.length - 1)
            frameIndex++;
        else
            frameIndex = 0;
        // States: 0 enters until x reaches 66 pixels, 1 fires, 2 moves to a target, 3 rises off
        // screen and waits, 4 drops onto the car, 5 is destroyed and spawns explosions.
        switch(state)
        {
            case 0:
                game.notifyApproach();
                // Tests the emitter point rather than the left edge against pixel 66.
                if(((posX + emitter.x) >> 8) >= 66)
                {
                    velocityX = 0;
                    shotTimer = 0;
                    state = 1;
                    variant = Game.random(2);
                    if(variant == 0)
                        emitter.bulletType = 1;
                    else
                        emitter.bulletType = 10;
                    shotCount = 0;
                    game.notifyArrival();
                    // A random start of 0 to 4999 makes the first firing phase last 5000 ms minus
                    // that value.
                    phaseTimer = Game.random(5000);
                }
                break;
            case 1:
                shotTimer += delta;
                if(shotTimer >= 250)
                {
                    shoot();
                    shotTimer = 0;
                    shotCount++;
                }
                phaseTimer += delta;
                // Variant 1 leaves after 3 shots, about 750 ms at 250 ms apart.
                if(phaseTimer >= 5000 || (variant == 1 && shotCount >= 3))
                {
                    // About 1 in 6 phase ends start the rise off screen; the rest move to a new
                    // target.
                    if(Game.random(6) == 0)
                    {
                        targetX = posX;
                        // Target just above the top edge: minus (body height + overlay height + 1)
                        // pixels.
                        targetY = -1*(bodyFrame.image.getHeight() + frames[frameIndex].image.getHeight() + 1);
                        targetY <<= 8;
                        velocityX = 0;
                        velocityY = -1*moveSpeed;
                        state = 3;
                        phaseTimer = Game.random(5000);
                        break;
                    }
                    else
                    {
                        pickNewTarget();
                        break;
                    }
                }
                break;
            case 2:
                // Stops an axis when less than one update's step remains.
                if(Math.abs(posX - targetX) <= moveSpeed*delta)
                    velocityX = 0;
                if(Math.abs(posY - targetY) <= moveSpeed*delta)
                    velocityY = 0;
                // Overshoot check using the sides recorded in pickNewTarget.
                if((targetLeft && posX < targetX) || (!targetLeft && posX > targetX))
                    velocityX = 0;
                if((targetAbove && posY < targetY) || (!targetAbove && posY > targetY))
                    velocityY = 0;
                if(velocityX == 0 && velocityY == 0)
                {
                    shotTimer = 0;
                    phaseTimer = Game.random(5000);
                    variant = Game.random(2);
                    if(variant == 0)
                        emitter.bulletType = 1;
                    else
                        emitter.bulletType = 10;
                    shotCount = 0;
                    state = 1;
                }
                break;
            case 3:
                // State 3 first rises until posY is above targetY, then counts 5000 ms before the
                // drop.
                if(velocityY == 0)
                {
                    phaseTimer += delta;
                    if(phaseTimer >= 5000)
                    {
                        // drop straight down onto the player's car
                        setPosition(game.player.actor.posX + ((game.player.actor.getWidth() << 8) / 2) - ((getWidth() << 8) / 2),posY);
                        state = 4;
                        // Falls at four times moveSpeed. targetY puts the body's bottom at the car
                        // sprite's top, lowered by a quarter of the overlay's height so the
                        // overlay reaches into the car.
                        velocityY = moveSpeed*4;
                        targetY = game.player.actor.posY + (game.player.actor.getSprite().offsetY << 8)
                                - (getHeight() << 8)
                                - ((frames[frameIndex].image.getHeight() << 8) / 4);
                        phaseTimer = 0;
                        break;
                    }
                }
                else
                {
                    if(posY < targetY)
                        velocityY = 0;
                }
                break;
            case 4:
                if(velocityY == 0)
                {
                    // Tests the overlay frame against the player in 8.8 units; this runs every
                    // update, so contact costs 1 damage per update for up to 1000 ms.
                    if(game.player.hitTest(posX + (frames[frameIndex].offsetX << 8),posY + (frames[frameIndex].offsetY << 8)
                        ,frames[frameIndex].image.getWidth() << 8,frames[frameIndex].image.getHeight() << 8))
                        game.player.takeDamage(1);
                    phaseTimer += delta;
                    if(phaseTimer >= 1000)
                    {
                        pickNewTarget();
                        break;
                    }
                }
                else
                {
                    if(posY >= targetY)
                        velocityY = 0;
                }
                break;
            case 5:
                explosionTimer += delta;
                if(explosionTimer >= 250)
                {
                    // spawn an explosion centred on a random point of the body
                    explosionTimer = 0;
                    Frame frame = bodyFrame;
                    int x = posX + (frame.offsetX << 8);
                    int y = posY + (frame.offsetY << 8);
                    int right = x + (frame.image.getWidth() << 8);
                    int bottom = y + (frame.image.getHeight() << 8);
                    PositionedUnit explosion = game.explosions.obtain(explosionKind);
                    // Subtracting half the explosion's extent centres it on the random point.
                    explosion.setPosition((x + Game.random(right - x)) - ((explosion.maxRight >> 1) << 8)
                            ,(y + Game.random(bottom - y)) - ((explosion.maxBottom >> 1) << 8));
                    game.add(explosion);
                }
                deathTimer += delta;
                if(deathTimer >= 5000)
                {
                    // After 5000 ms the body is destroyed, with about 20 explosions spawned at 250
                    // ms apart.
                    destroy();
                    break;
                }
                break;
        }
    }

    /**
     * Damage beyond the remaining hit points is added to points only up to those hit points;
     * reaching zero enters state 5 once.
     */
    public final void takeDamage(int damage)
    {
        // With 3 hit points left, damage 5 adds 3 to points and sets hitPoints to 0.
        if(hitPoints >= damage)
        {
            hitPoints -= damage;
            points += damage;
        }
        else
        {
            points += hitPoints;
            hitPoints = 0;
        }
        if(state != 5 && hitPoints <= 0)
        {
            deathTimer = 0;
            // Starting at 250 makes the first explosion spawn on the next update.
            explosionTimer = 250;
            state = 5;
        }
    }

    /**
     * Reports true in every state, including while above the top edge in state 3.
     */
    public final boolean isOnScreen(){return true;}

    /**
     * Game.random(n) is taken here to return a value in [0, n), so the jitter passed to launch is
     * symmetric around 0.
     */
    public final void shoot()
    {
        // Jitter falls in [-bulletSpeed, bulletSpeed); variant 0 applies it twice per shot.
        emitter.launch(-1*emitter.bulletSpeed + Game.random(emitter.bulletSpeed*2));
        if(variant == 0)
            emitter.launch(-1*emitter.bulletSpeed + Game.random(emitter.bulletSpeed*2));
    }

    public final void draw(Graphics g)
    {
        super.draw(g);
        g.drawImage(frames[frameIndex].image,(posX >> 8) + frames[frameIndex].offsetX
                ,(posY >> 8) + frames[frameIndex].offsetY,Graphics.TOP | Graphics.LEFT);
    }

    private void pickNewTarget()
    {
        // targetX is a random pixel in [0, 132 - width); targetY ranges from minus half the body
        // height down to a limit that keeps the overlay above the car's height at the screen
        // bottom.
        targetX = Game.random(132 - getWidth());
        targetY = (-1*(bodyFrame.image.getHeight() / 2))
                + Game.random(game.getHeight() - game.player.actor.getHeight()
                        - frames[frameIndex].image.getHeight()
                        - (bodyFrame.image.getHeight() / 2) - 1);
        targetX <<= 8;
        targetY <<= 8;
        state = 2;
        // Each axis moves at moveSpeed toward the target, using the sign of the difference.
        velocityX = Game.signOf(targetX - posX)*moveSpeed;
        velocityY = Game.signOf(targetY - posY)*moveSpeed;
        targetLeft = posX > targetX;
        targetAbove = posY > targetY;
    }
}
