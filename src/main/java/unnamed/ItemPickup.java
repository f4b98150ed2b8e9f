/*
 * A pickup falls at maxSpeed from reset. setup must give it a frame and type first, because
 * getSprite and update read sprite. In missions 5 to 9 it drifts left and eases toward the ground
 * line. Otherwise it falls to the screen bottom, then scrolls left at 2 pixels per update.
 * applyPickup changes the player's energy or health by type, then sets finished and game.dirty.
 */
package unnamed;

public final class ItemPickup extends MovingObject
{
    private Frame sprite;
    private int type;
    /**
     * Values in 8.8 velocity units: stepSpeed is the change per update, and maxSpeed caps the
     * speed and is the starting fall speed.
     */
    private static final int stepSpeed = Game.scaleY(2);
    private static final int maxSpeed = Game.scaleY(12);

    public ItemPickup(Game game)
    {
        super(game);
    }

    public final void setup(Frame frame, int type)
    {
        sprite = frame;
        this.type = type;
    }

    public final void reset()
    {
        super.reset();
        velocityX = 0;
        velocityY = maxSpeed;
    }

    public final Frame getSprite(){return sprite;}

    public final void update(long delta)
    {
        super.update(delta);

        // Integer division makes this true only for mission numbers 5 to 9.
        if(game.missionNumber / 5 == 1)
        {
            // 256 is one pixel in 8.8, so this drifts left 1 pixel every other frame.
            if(game.frameCount % 2 == 0)
                setPosition(posX-256,posY);
            // Within 2 px of groundLineY the pickup damps its vertical speed to zero; outside that
            // band it accelerates toward the ground line by stepSpeed per update, capped at
            // maxSpeed.
            if(Game.distance((posY >> 8),game.groundLayer.groundLineY) > 2)
            {
                if((posY >> 8) < game.groundLayer.groundLineY)
                {
                    if(velocityY <  maxSpeed)
                        velocityY += stepSpeed;
                    if(velocityY > maxSpeed){
                        velocityY = maxSpeed;
                        return;
                    }
                }
                else
                {
                    if(velocityY >  (-1*maxSpeed))
                        velocityY -= stepSpeed;
                    if(velocityY < (-1*maxSpeed)){
                        velocityY = -1*maxSpeed;
                        return;
                    }
                }
            }
            else
            {
                if(velocityY > 0)
                {
                    velocityY -= stepSpeed;
                    if(velocityY < 0)
                    {
                        velocityY = 0;
                        return;
                    }
                }
                else if(velocityY < 0)
                {
                    velocityY += stepSpeed;
                    if(velocityY > 0)
                    {
                        velocityY = 0;
                        return;
                    }
                }
            }
        }
        else
        {
            if(velocityY > 0)
            {
                // Pixel y of the sprite's top; once the bottom reaches the screen height, the fall
                // stops and the pickup snaps exactly onto the bottom edge.
                int top = (posY >> 8) + sprite.offsetY;
                if(top + getHeight() >= game.getHeight())
                {
                    velocityY = 0;
                    top = game.getHeight() - getHeight() - sprite.offsetY;
                    top <<= 8;
                    setPosition(posX,top);
                    return;
                }
            }
            else
                setPosition(posX - 512,posY);
        }
    }

    public final void applyPickup()
    {
        switch(type)
        {
            // Type 0 restores 30 energy and type 2 restores 100, both clamped to 100; type 1 adds
            // one health up to its full 20; other types only mark the pickup as taken.
            case 0:
                game.player.energy += 30;
                if(game.player.energy > 100)
                    game.player.energy = 100;
                break;
            case 1:
                // A full health stays at 20.
                if(game.player.health >= 20)
                    game.player.health = 20;
                else
                    game.player.health++;
                break;
            case 2:
                game.player.energy += 100;
                if(game.player.energy > 100)
                    game.player.energy = 100;
                break;
            default:
                break;
        }
        // Set for every type, so a pickup is used once.
        finished = true;
        game.dirty = true;
    }
}
