package unnamed;

public final class Patroller extends AnimatedSprite
{
    private int waitTimer;
    private int state;
    private boolean startFromLeft;
    private static final int baseSpeed = Game.scaleX(30);

    public Patroller(Game g,int v)
    {
        super(g,10,v);
        if(v == 0)
            game.units.cache.add(103);
        else
            game.units.cache.add(104);
        frame = game.units.cache.load()[0];
        emitter.bulletType = 6;
        emitter.bulletSpeed = Game.scaleY(30);
        emitter.setPosition((getWidth() / 2) << 8, (getHeight() / 2) << 8);
        emitter.direction = 3;
        emitter.damage = 3;
        // DIRECTION_SIGNS is indexed by direction, so v picks both the sprite and the speed.
        velocityX = baseSpeed*DIRECTION_SIGNS[direction];
    }

    public Patroller(Patroller p){super(p);}

    public final void reset()
    {
        super.reset();
        placeAt(game.groundLayer.layerIndex - (game.groundLayer.layerIndex / 2) - Game.scaleY(8),Game.scaleY(25));
        hitPoints = 1;
        waitTimer = 0;
        state = 0;
        startFromLeft = Game.random(2) == 0 ? true : false;
    }

    public final void update(long delta)
    {
        super.update(delta);
        switch(state)
        {
            // Variant 1 fires after passing a point to the right; other variants fire after
            // passing below a point to the left. The start side picks which point and whether to
            // snap onto the car or randomise.
            case 0:
            {
                if(direction == 1)
                {
                    int g;
                    if(startFromLeft)
                        g = game.player.actor.posX
                        + ((game.player.actor.getSprite().offsetX
                                - game.player.actor.getWidth()) << 8);
                    else
                        g = game.player.actor.posX
                                + (game.player.actor.getSprite().offsetX << 8)
                                + game.player.actor.emitter.x;
                    if(posX + emitter.x >= g)
                    {
                        if(startFromLeft == false)
                        {
                            // align the emitter with the car, snap, then restore its x
                            int rx = emitter.x;
                            emitter.setPosition(game.player.actor.posX
                                    + (game.player.actor.getSprite().offsetX << 8)
                                    + game.player.actor.emitter.x - posX,emitter.y);
                            emitter.fire();
                            emitter.setPosition(rx,emitter.y);
                        }
                        else
                        {
                            shoot();
                        }
                        state++;
                        // Waits 120 ms before the second pass.
                        waitTimer = 120;
                        break;
                    }
                    else
                        break;
                }
                int g;
                if(startFromLeft)
                    g = game.player.actor.posX
                            + ((game.player.actor.getSprite().offsetX
                                    + (game.player.actor.getWidth() * 2)) << 8);
                else
                    g = game.player.actor.posX
                    + (game.player.actor.getSprite().offsetX << 8)
                    + game.player.actor.emitter.x;
                if(posX + emitter.x < g)
                {
                    if(startFromLeft == false)
                    {
                        int rx = emitter.x;
                        emitter.setPosition(game.player.actor.posX
                                + (game.player.actor.getSprite().offsetX << 8)
                                + game.player.actor.emitter.x - posX,emitter.y);
                        emitter.fire();
                        emitter.setPosition(rx,emitter.y);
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
            // The second shot swaps the thresholds and the snap/random choice, so each pass fires
            // once on either side of the car.
            case 1:
                if(waitTimer > 0)
                    waitTimer -= delta;
                else
                {
                    if(direction == 1)
                    {
                        int g;
                        if(startFromLeft)
                            g = game.player.actor.posX
                            + (game.player.actor.getSprite().offsetX << 8)
                            + game.player.actor.emitter.x;
                        else
                            g = game.player.actor.posX
                                    + ((game.player.actor.getSprite().offsetX
                                            + (game.player.actor.getWidth() * 2)) << 8);
                        if(posX + emitter.x >= g)
                        {
                            if(startFromLeft == true)
                            {
                                int rx = emitter.x;
                                emitter.setPosition(game.player.actor.posX
                                        + (game.player.actor.getSprite().offsetX << 8)
                                        + game.player.actor.emitter.x - posX,emitter.y);
                                emitter.fire();
                                emitter.setPosition(rx,emitter.y);
                            }
                            else
                            {
                                shoot();
                            }
                            state++;
                            break;
                        }
                        else
                            break;
                    }
                    else
                    {
                        int g;
                        if(startFromLeft)
                            g = game.player.actor.posX
                            + (game.player.actor.getSprite().offsetX << 8)
                            + game.player.actor.emitter.x;
                        else
                            g = game.player.actor.posX
                                    + ((game.player.actor.getSprite().offsetX
                                            - (game.player.actor.getWidth())) << 8);
                        if(posX + emitter.x < g)
                        {
                            if(startFromLeft)
                            {
                                int rx = emitter.x;
                                emitter.setPosition(game.player.actor.posX
                                        + (game.player.actor.getSprite().offsetX << 8)
                                        + game.player.actor.emitter.x - posX,emitter.y);
                                emitter.fire();
                                emitter.setPosition(rx,emitter.y);
                            }
                            else
                            {
                                shoot();
                            }
                            state++;
                            break;
                        }
                    }
                }
                break;
        }
    }
}
