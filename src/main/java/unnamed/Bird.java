/*
 * A player-owned sprite is drawn as three layers: an alternating body frame, a gun frame picked by
 * facing, and a flame overlay that shows while blinkOn is set. A shield animation is also drawn
 * whenever game.player.shieldOn is set. Positions are 8.8 fixed point, so posX >> 8 gives pixels.
 * update keeps the body inside a 132-pixel-wide strip and advances the body and shield timers, and
 * draw reads the state they leave. facing must be changed through setFacing so the emitter moves
 * with the gun frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Bird extends BlinkSprite
{
    /**
     * Always 0 or 1 and set only in selectBody, so that mainFrame and gunOffsetY stay in step with
     * it.
     */
    private int bodyIndex;
    /**
     * Milliseconds since the last body-frame switch; reset to 0 on each switch.
     */
    private int animTimer;
    private Frame[] bodyFrames;
    private Frame[] gunFrames;
    private Frame headFrame;
    private Frame flameFrame;
    private Frame[] shieldFrames;
    private Frame shieldHitFrame;
    /**
     * Cycles 0, 1, 2, 0 through shieldFrames.
     */
    private int shieldFrameIndex;
    /**
     * Milliseconds since the last shield step; it only grows while the player's shield is on.
     */
    public int shieldFrameTimer;
    /**
     * While true, draw shows shieldHitFrame instead of the cycling frames; update clears it.
     */
    public boolean shieldHit;
    /**
     * Extra pixels added to the gun frame's y in draw; selectBody sets it.
     */
    private int gunOffsetY;
    /**
     * Indexes gunFrames (0, 1 or 2) and is copied into emitter.direction by setFacing.
     */
    public int facing;

    public Bird(Game game)
    {
        super(game,4,1);
        game.units.cache.add(76);
        game.units.cache.add(77);
        game.units.cache.add(78);
        game.units.cache.add(79);
        game.units.cache.add(74);
        game.units.cache.add(75);
        game.units.cache.add(84);
        game.units.cache.add(85);
        game.units.cache.add(80);
        game.units.cache.add(81);
        game.units.cache.add(82);
        game.units.cache.add(83);
        // Indexes into loaded follow the order of the add calls above, so reordering those calls
        // reassigns every frame below.
        Frame[] loaded = game.units.cache.load();
        gunFrames = new Frame[3];
        gunFrames[0] = loaded[0];
        gunFrames[1] = loaded[1];
        gunFrames[2] = loaded[2];
        baseFrame = loaded[3];
        bodyFrames = new Frame[2];
        bodyFrames[0] = loaded[4];
        bodyFrames[1] = loaded[5];
        headFrame = loaded[6];
        flameFrame = loaded[7];
        overlayFrame = headFrame;
        shieldFrames = new Frame[3];
        shieldFrames[0] = loaded[8];
        shieldFrames[1] = loaded[9];
        shieldFrames[2] = loaded[10];
        shieldHitFrame = loaded[11];
        emitter.bulletType = 3;
        emitter.bulletSpeed = Game.scaleY(30);
        emitter.damage = 1;
        // Sets mainFrame and gunOffsetY before the first update or draw.
        selectBody(0);
        // Set again after selectBody, which assigns only mainFrame.
        overlayFrame = headFrame;
        explosionCount = 4;
        explosionKind = 1;
        playerOwned = true;
    }

    public final void reset()
    {
        super.reset();
        shieldFrameIndex = 0;
        shieldFrameTimer = 0;
        shieldHit = false;
        selectBody(0);
        animTimer = 0;
        setFacing(2);
        // 16896 >> 8 is 66 pixels. The y value puts the head frame's bottom on the screen's bottom
        // edge: with height 176, image height 20 and offsetY 2, the top is 154 pixels, stored as
        // 154 << 8.
        setPosition(16896,
                (game.getHeight() - overlayFrame.image.getHeight() - overlayFrame.offsetY) << 8);
        velocityX = 0;
        velocityY = 0;
    }

    public final void update(long delta)
    {
        super.update(delta);
        // Clamps the left edge at pixel 0.
        if((posX >> 8) < 0)
            setPosition(0,posY);
        // Keeps the body's right edge at or left of 132: with width 20 and offsetX 3, x is clamped
        // to 109.
        if(((posX >> 8) + mainFrame.offsetX) + mainFrame.image.getWidth() > 132)
            setPosition((132 - mainFrame.image.getWidth() - mainFrame.offsetX) << 8,posY);
        animTimer += delta;
        // body frames alternate faster when moving right, slower when moving left
        int bodyFrameTime = 300;
        if(velocityX > 0)
            bodyFrameTime = 150;
        if(velocityX < 0)
            bodyFrameTime = 450;
        if(animTimer >= bodyFrameTime)
        {
            // 1 - bodyIndex swaps 0 and 1.
            selectBody(1 - bodyIndex);
            animTimer = 0;
        }
        // With the shield off the shield timer and index freeze where they are.
        if(game.player.shieldOn)
        {
            shieldFrameTimer += delta;
            // The hit frame is held for 300 ms, then the shield frames cycle once every 50 ms.
            if(shieldHit && shieldFrameTimer >= 300 || !shieldHit && shieldFrameTimer >= 50)
            {
                if(shieldHit)
                    shieldHit = false;
                else
                {
                    if(shieldFrameIndex < shieldFrames.length - 1)
                        shieldFrameIndex++;
                    else
                        shieldFrameIndex = 0;
                }
                shieldFrameTimer = 0;
            }
        }
    }

    public final void draw(Graphics g)
    {
        super.draw(g);
        // Converts 8.8 fixed point to pixels.
        int x = posX >> 8;
        int y = posY >> 8;
        // gunOffsetY lowers the gun frame while the shorter body frame is shown.
        g.drawImage(gunFrames[facing].image,x + gunFrames[facing].offsetX,y + gunFrames[facing].offsetY + gunOffsetY, Graphics.TOP | Graphics.LEFT);
        if(blinkOn)
            g.drawImage(flameFrame.image,x + flameFrame.offsetX,y + flameFrame.offsetY, Graphics.TOP | Graphics.LEFT);
        if(game.player.shieldOn)
        {
            // x is the body frame's horizontal midpoint; y is 2 pixels below the bottom of
            // baseFrame.
            x = (posX >> 8) + mainFrame.offsetX + mainFrame.image.getWidth() / 2;
            y = (posY >> 8) + baseFrame.offsetY + baseFrame.image.getHeight() + 2;
            // Anchored HCENTER|BOTTOM, centring the shield over the body.
            if(shieldHit)
                g.drawImage(shieldHitFrame.image,x,y,Graphics.HCENTER | Graphics.BOTTOM);
            else
                g.drawImage(shieldFrames[shieldFrameIndex].image,x,y,Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    public final void setFacing(int newFacing)
    {
        // facing is set first because placeEmitter reads it.
        facing = newFacing;
        emitter.direction = facing;
        placeEmitter();
    }

    /**
     * Places the emitter at the edge of the direction frame that matches facing: left middle for 0,
     * right middle for 1, top centre for 2.
     */
    private void placeEmitter()
    {
        int x = gunFrames[facing].offsetX << 8;
        int y = gunFrames[facing].offsetY << 8;
        switch(facing)
        {
            case 0:
                // The shifts group left to right, (h << 8) >> 1, which is half the height in 8.8:
                // a height of 10 gives 1280, or 5 pixels.
                y += gunFrames[facing].image.getHeight() << 8 >> 1;
                break;
            case 1:
                x += gunFrames[facing].image.getWidth() << 8;
                y += (gunFrames[facing].image.getHeight() << 8) >> 1;
                break;
            case 2:
                x += (gunFrames[facing].image.getWidth() << 8) >> 1;
                break;
        }
        // Coordinates are relative to the sprite; any other facing leaves the emitter at the gun
        // frame's top-left.
        emitter.setPosition(x,y);
    }

    private void selectBody(int i)
    {
        bodyIndex = i;
        mainFrame = bodyFrames[bodyIndex];
        // gunOffsetY is the height difference of the two body frames: heights 16 and 12 give 4
        // pixels while body 0 is shown, and 0 for body 1.
        if(bodyIndex == 0)
            gunOffsetY = bodyFrames[1].image.getHeight() - bodyFrames[0].image.getHeight();
        else
            gunOffsetY = 0;
    }
}
