package unnamed;

public final class Patroller extends AnimatedSprite
{
    private int waitTimer;
    private int state;
    private boolean startFromLeft;
    private static final int baseSpeed = Game.scaled(30);

    public Patroller(Game g,int v)
    {
        super(g,10,v);
        if(v == 0)
            game.assets.spriteLoader.load(103);
        else
            game.assets.spriteLoader.load(104);
        frame = game.assets.spriteLoader.loadAll()[0];
        spec.charge = 6;
        spec.count = Game.fixed(30);
        spec.placeAt((getWidth() / 2) << 8, (getHeight() / 2) << 8);
        spec.layout = 3;
        spec.offset = 3;
        // SPEEDS is indexed by variant, so v picks both the sprite and the speed.
        velocityX = baseSpeed*SPEEDS[variant];
    }

    public Patroller(Patroller p){super(p);}

    public final void reset()
    {
        super.reset();
        setBounds(game.level.groundY - (game.level.groundY / 2) - Game.fixed(8),Game.fixed(25));
        charge = 1;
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
                if(variant == 1)
                {
                    int g;
                    if(startFromLeft)
                        g = game.player.car.posX
                        + ((game.player.car.getSprite().offsetX
                                - game.player.car.getWidth()) << 8);
                    else
                        g = game.player.car.posX
                                + (game.player.car.getSprite().offsetX << 8)
                                + game.player.car.spec.x;
                    if(posX + spec.x >= g)
                    {
                        if(startFromLeft == false)
                        {
                            // align the spec with the car, snap, then restore its x
                            int rx = spec.x;
                            spec.placeAt(game.player.car.posX
                                    + (game.player.car.getSprite().offsetX << 8)
                                    + game.player.car.spec.x - posX,spec.y);
                            spec.snap();
                            spec.placeAt(rx,spec.y);
                        }
                        else
                        {
                            resetSpec();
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
                    g = game.player.car.posX
                            + ((game.player.car.getSprite().offsetX
                                    + (game.player.car.getWidth() * 2)) << 8);
                else
                    g = game.player.car.posX
                    + (game.player.car.getSprite().offsetX << 8)
                    + game.player.car.spec.x;
                if(posX + spec.x < g)
                {
                    if(startFromLeft == false)
                    {
                        int rx = spec.x;
                        spec.placeAt(game.player.car.posX
                                + (game.player.car.getSprite().offsetX << 8)
                                + game.player.car.spec.x - posX,spec.y);
                        spec.snap();
                        spec.placeAt(rx,spec.y);
                    }
                    else
                    {
                        resetSpec();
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
                    if(variant == 1)
                    {
                        int g;
                        if(startFromLeft)
                            g = game.player.car.posX
                            + (game.player.car.getSprite().offsetX << 8)
                            + game.player.car.spec.x;
                        else
                            g = game.player.car.posX
                                    + ((game.player.car.getSprite().offsetX
                                            + (game.player.car.getWidth() * 2)) << 8);
                        if(posX + spec.x >= g)
                        {
                            if(startFromLeft == true)
                            {
                                int rx = spec.x;
                                spec.placeAt(game.player.car.posX
                                        + (game.player.car.getSprite().offsetX << 8)
                                        + game.player.car.spec.x - posX,spec.y);
                                spec.snap();
                                spec.placeAt(rx,spec.y);
                            }
                            else
                            {
                                resetSpec();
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
                            g = game.player.car.posX
                            + (game.player.car.getSprite().offsetX << 8)
                            + game.player.car.spec.x;
                        else
                            g = game.player.car.posX
                                    + ((game.player.car.getSprite().offsetX
                                            - (game.player.car.getWidth())) << 8);
                        if(posX + spec.x < g)
                        {
                            if(startFromLeft)
                            {
                                int rx = spec.x;
                                spec.placeAt(game.player.car.posX
                                        + (game.player.car.getSprite().offsetX << 8)
                                        + game.player.car.spec.x - posX,spec.y);
                                spec.snap();
                                spec.placeAt(rx,spec.y);
                            }
                            else
                            {
                                resetSpec();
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
