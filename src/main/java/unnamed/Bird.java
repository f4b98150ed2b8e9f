package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Bird extends BlinkSprite
{
    private int side;
    private int animTimer;
    private Frame[] bodyFrames;
    private Frame[] directionFrames;
    private Frame headFrame;
    private Frame flameFrame;
    private Frame[] bubbleFrames;
    private Frame alertFrame;
    private int bubbleIndex;
    public int frameTimer;
    public boolean alerted;
    private int yOffset;
    public int facing;

    public Bird(Game g)
    {
        super(g,4,1);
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
        // Indexes into fs follow the order of the load calls above, so reordering those calls
        // reassigns every frame below.
        Frame[] fs = game.units.cache.load();
        directionFrames = new Frame[3];
        directionFrames[0] = fs[0];
        directionFrames[1] = fs[1];
        directionFrames[2] = fs[2];
        baseImage = fs[3];
        bodyFrames = new Frame[2];
        bodyFrames[0] = fs[4];
        bodyFrames[1] = fs[5];
        headFrame = fs[6];
        flameFrame = fs[7];
        overlayImage = headFrame;
        bubbleFrames = new Frame[3];
        bubbleFrames[0] = fs[8];
        bubbleFrames[1] = fs[9];
        bubbleFrames[2] = fs[10];
        alertFrame = fs[11];
        emitter.bulletType = 3;
        emitter.bulletSpeed = Game.scaleY(30);
        emitter.damage = 1;
        selectBody(0);
        // Set again after selectBody, which assigns only mainImage.
        overlayImage = headFrame;
        explosionCount = 4;
        explosionKind = 1;
        playerOwned = true;
    }

    public final void reset()
    {
        super.reset();
        bubbleIndex = 0;
        frameTimer = 0;
        alerted = false;
        selectBody(0);
        animTimer = 0;
        setFacing(2);
        // 16896 is 66 pixels in fixed point; the vertical position rests the overlay's bottom on
        // the screen's bottom edge.
        setPosition(16896,
                (game.getHeight() - overlayImage.image.getHeight() - overlayImage.offsetY) << 8);
        velocityX = 0;
        velocityY = 0;
    }

    public final void update(long delta)
    {
        super.update(delta);
        if((posX >> 8) < 0)
            setPosition(0,posY);
        // Clamps the right edge of the body frame to x = 132 pixels, with the left edge clamped to
        // 0 just above.
        if(((posX >> 8) + mainImage.offsetX) + mainImage.image.getWidth() > 132)
            setPosition((132 - mainImage.image.getWidth() - mainImage.offsetX) << 8,posY);
        animTimer += delta;
        // body frames alternate faster when moving right, slower when moving left
        int tt = 300;
        if(velocityX > 0)
            tt = 150;
        if(velocityX < 0)
            tt = 450;
        if(animTimer >= tt)
        {
            selectBody(1 - side);
            animTimer = 0;
        }
        if(game.player.shieldOn)
        {
            frameTimer += delta;
            // The alert frame is held for 300 ms, then the bubble frames cycle once every 50 ms.
            if(alerted && frameTimer >= 300 || !alerted && frameTimer >= 50)
            {
                if(alerted)
                    alerted = false;
                else
                {
                    if(bubbleIndex < bubbleFrames.length - 1)
                        bubbleIndex++;
                    else
                        bubbleIndex = 0;
                }
                frameTimer = 0;
            }
        }
    }

    public final void draw(Graphics g)
    {
        super.draw(g);
        int x = posX >> 8;
        int y = posY >> 8;
        // Anchor 20 is TOP|LEFT; yOffset lowers the direction frame while the shorter body frame
        // is shown.
        g.drawImage(directionFrames[facing].image,x + directionFrames[facing].offsetX,y + directionFrames[facing].offsetY + yOffset, 20);
        if(blinkOn)
            g.drawImage(flameFrame.image,x + flameFrame.offsetX,y + flameFrame.offsetY, 20);
        if(game.player.shieldOn)
        {
            x = (posX >> 8) + mainImage.offsetX + mainImage.image.getWidth() / 2;
            y = (posY >> 8) + baseImage.offsetY + baseImage.image.getHeight() + 2;
            // Anchor 33 is HCENTER|BOTTOM, centring the bubble over the body.
            if(alerted)
                g.drawImage(alertFrame.image,x,y,33);
            else
                g.drawImage(bubbleFrames[bubbleIndex].image,x,y,33);
        }
    }

    public final void setFacing(int f)
    {
        facing = f;
        emitter.direction = facing;
        positionAnchor();
    }

    /**
     * Places the emitter at the edge of the direction frame that matches facing: left middle for 0,
     * right middle for 1, top centre for 2.
     */
    private void positionAnchor()
    {
        int x = directionFrames[facing].offsetX << 8;
        int y = directionFrames[facing].offsetY << 8;
        switch(facing)
        {
            case 0:
                y += directionFrames[facing].image.getHeight() << 8 >> 1;
                break;
            case 1:
                x += directionFrames[facing].image.getWidth() << 8;
                y += (directionFrames[facing].image.getHeight() << 8) >> 1;
                break;
            case 2:
                x += (directionFrames[facing].image.getWidth() << 8) >> 1;
                break;
        }
        emitter.setPosition(x,y);
    }

    private void selectBody(int i)
    {
        side = i;
        mainImage = bodyFrames[side];
        // Body frame 0 is drawn lower by the height difference, keeping the two frames aligned at
        // the bottom.
        if(side == 0)
            yOffset = bodyFrames[1].image.getHeight() - bodyFrames[0].image.getHeight();
        else
            yOffset = 0;
    }
}
