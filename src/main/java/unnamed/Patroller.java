/*
 * An enemy crosses the screen at baseSpeed and fires two shots as it passes the player's car.
 * State 0 waits until the emitter's x crosses a first trigger point taken from the car's position.
 * State 1 waits 120 ms and then watches a second trigger point. After the second shot state
 * becomes 2, which no case handles, so nothing more happens. Trigger points are 8.8 fixed point.
 * Each shot is either snapped, fired with the emitter moved over the car's own emitter x, or
 * plain, fired by shoot from the centre.
 */
package unnamed;

public final class Patroller extends AnimatedSprite
{
    /**
     * Milliseconds left before state 1 starts watching its trigger.
     */
    private int waitTimer;
    /**
     * 0 before the first shot, 1 before the second, 2 when done.
     */
    private int state;
    /**
     * Chosen 50/50 on each reset.
     */
    private boolean earlyFirst;
    private static final int baseSpeed = Game.scaleX(30);

    public Patroller(Game game,int direction)
    {
        super(game,10,direction);
        // Direction 0 loads image 103; any other direction loads 104.
        if(direction == 0)
            game.units.cache.add(103);
        else
            game.units.cache.add(104);
        frame = game.units.cache.load()[0];
        emitter.bulletType = 6;
        emitter.bulletSpeed = Game.scaleY(30);
        // Emitter at the centre, in 8.8 coordinates relative to the sprite.
        emitter.setPosition((getWidth() / 2) << 8, (getHeight() / 2) << 8);
        emitter.direction = 3;
        emitter.damage = 3;
        // DIRECTION_SIGNS is indexed by direction, so direction picks both the sprite and the
        // speed.
        velocityX = baseSpeed*DIRECTION_SIGNS[direction];
    }

    public Patroller(Patroller p){super(p);}

    public final void reset()
    {
        super.reset();
        // The first argument is half the ground line minus 8 scaled pixels: with groundLineY 150
        // it is 75 - scaleY(8).
        placeAt(game.groundLayer.groundLineY - (game.groundLayer.groundLineY / 2) - Game.scaleY(8),Game.scaleY(25));
        hitPoints = 1;
        waitTimer = 0;
        state = 0;
        earlyFirst = Game.random(2) == 0 ? true : false;
    }

    public final void update(long delta)
    {
        super.update(delta);
        switch(state)
        {
            // Direction 1 fires after passing a point to the right; direction 0 fires after
            // passing a point to the left. earlyFirst picks which point comes first and whether
            // that shot snaps onto the car or goes straight down.
            case 0:
            {
                if(direction == 1)
                {
                    int triggerX;
                    if(earlyFirst)
                        triggerX = game.player.actor.posX
                        + ((game.player.actor.getSprite().offsetX
                                - game.player.actor.getWidth()) << 8);
                    else
                        triggerX = game.player.actor.posX
                                + (game.player.actor.getSprite().offsetX << 8)
                                + game.player.actor.emitter.x;
                    if(posX + emitter.x >= triggerX)
                    {
                        if(earlyFirst == false)
                        {
                            // align the emitter with the car, snap, then restore its x
                            int savedX = emitter.x;
                            emitter.setPosition(game.player.actor.posX
                                    + (game.player.actor.getSprite().offsetX << 8)
                                    + game.player.actor.emitter.x - posX,emitter.y);
                            emitter.fire();
                            emitter.setPosition(savedX,emitter.y);
                        }
                        else
                        {
                            shoot();
                        }
                        state++;
                        // 120 ms pause before the second trigger is checked.
                        waitTimer = 120;
                        break;
                    }
                    else
                        break;
                }
                // Reached only for direction other than 1, which fires once the emitter's x drops
                // below the trigger.
                int triggerX;
                if(earlyFirst)
                    triggerX = game.player.actor.posX
                            + ((game.player.actor.getSprite().offsetX
                                    + (game.player.actor.getWidth() * 2)) << 8);
                else
                    triggerX = game.player.actor.posX
                    + (game.player.actor.getSprite().offsetX << 8)
                    + game.player.actor.emitter.x;
                if(posX + emitter.x < triggerX)
                {
                    if(earlyFirst == false)
                    {
                        int savedX = emitter.x;
                        emitter.setPosition(game.player.actor.posX
                                + (game.player.actor.getSprite().offsetX << 8)
                                + game.player.actor.emitter.x - posX,emitter.y);
                        emitter.fire();
                        emitter.setPosition(savedX,emitter.y);
                    }
                    else
                    {
                        shoot();
                    }
                    state++;
                    waitTimer = 120;
                    break;
                }
                else
                    break;
            }
            // The second shot swaps the thresholds and the snap/straight choice, so each pass fires
            // once on either side of the car.
            case 1:
                if(waitTimer > 0)
                    waitTimer -= delta;
                else
                {
                    if(direction == 1)
                    {
                        int triggerX;
                        if(earlyFirst)
                            triggerX = game.player.actor.posX
                            + (game.player.actor.getSprite().offsetX << 8)
                            + game.player.actor.emitter.x;
                        else
                            triggerX = game.player.actor.posX
                                    + ((game.player.actor.getSprite().offsetX
                                            + (game.player.actor.getWidth() * 2)) << 8);
                        if(posX + emitter.x >= triggerX)
                        {
                            if(earlyFirst == true)
                            {
                                int savedX = emitter.x;
                                emitter.setPosition(game.player.actor.posX
                                        + (game.player.actor.getSprite().offsetX << 8)
                                        + game.player.actor.emitter.x - posX,emitter.y);
                                emitter.fire();
                                emitter.setPosition(savedX,emitter.y);
                            }
                            else
                            {
                                shoot();
                            }
                            // State becomes 2, so this direction fires no more shots.
                            state++;
                            break;
                        }
                        else
                            break;
                    }
                    else
                    {
                        int triggerX;
                        if(earlyFirst)
                            triggerX = game.player.actor.posX
                            + (game.player.actor.getSprite().offsetX << 8)
                            + game.player.actor.emitter.x;
                        else
                            triggerX = game.player.actor.posX
                                    + ((game.player.actor.getSprite().offsetX
                                            - (game.player.actor.getWidth())) << 8);
                        if(posX + emitter.x < triggerX)
                        {
                            if(earlyFirst)
                            {
                                int savedX = emitter.x;
                                emitter.setPosition(game.player.actor.posX
                                        + (game.player.actor.getSprite().offsetX << 8)
                                        + game.player.actor.emitter.x - posX,emitter.y);
                                emitter.fire();
                                emitter.setPosition(savedX,emitter.y);
                            }
                            else
                            {
                                shoot();
                            }
                            // State becomes 2; without a crossing the check repeats on the next
                            // update.
                            state++;
                            break;
                        }
                    }
                }
                break;
        }
    }
}
