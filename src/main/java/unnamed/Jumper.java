package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Sprite that speeds up across the screen, slows to a stop near a random target, shoots twice, then
 * speeds away again.
 */
public final class Jumper extends MovingSprite
{
  private int phase, targetX, shotTimer, shotCount;
  private static final int maxSpeed = Game.scaleX(15);
  private static final int accel = Game.scaleX(5);
  private static final int decel = Game.scaleX(5);
  private int moveMode;
  private Frame[] sideImages;
  
  
  public Jumper(Game game, int direction)
  {
    super(game, 20, direction);
    
    frames = new Frame[2];
    sideImages = new Frame[2];
    
    if (direction == 0)
    {
      this.game.units.cache.add(107);
      this.game.units.cache.add(110);
      this.game.units.cache.add(111);
      this.game.units.cache.add(108);
      this.game.units.cache.add(109);
    }
    else
    {
      this.game.units.cache.add(112);
      this.game.units.cache.add(115);
      this.game.units.cache.add(116);
      this.game.units.cache.add(113);
      this.game.units.cache.add(114);
    }
    
    Frame[] loaded = this.game.units.cache.load();
    bodyFrame = loaded[0];
    frames[0] = loaded[1];
    frames[1] = loaded[2];
    sideImages[0] = loaded[3];
    sideImages[1] = loaded[4];
    emitter.bulletType = 10;
    emitter.bulletSpeed = Game.scaleY(18);
    // Positions are 24.8 fixed point, so the anchor sits at half the width and 1.5 times the
    // height, in pixels shifted left by 8.
    emitter.setPosition(getWidth() / 2 << 8, getHeight() * 3 / 2 << 8);
    emitter.damage = 4;
    emitter.direction = 3;
  }
  
  
  public Jumper(Jumper other)
  {
    super(other);
    sideImages = other.sideImages;
  }
  
  
  public final void reset()
  {
    super.reset();
    
    placeAt(game.getPlayfieldTop() + Game.scaleY(60), Game.scaleY(12));
    hitPoints = 3;
    phase = 0;
    shotTimer = 0;
    shotCount = 0;
    moveMode = 1;
    velocityX = maxSpeed * DIRECTION_SIGNS[direction];
  }
  
  
  public final void update(long elapsed)
  {
    super.update(elapsed);
    applySpeed();
    
    switch (phase)
    {
      case 0:
        // pick a random spot on screen and overshoot it by the run-up distance
        targetX = getWidth() + Game.random(132 - getWidth() * 2);
        targetX <<= 8;
        
        // Adds maxSpeed*40 of run-up to the target, in the same fixed-point units as posX.
        if (direction == 0)
          targetX += (maxSpeed * 40);
        else
          targetX -= (maxSpeed * 40);
        
        ++phase;
        break;
      
      case 1:
        // begins braking when close to the target
        if (direction == 1)
        {
          if (posX + emitter.x + (maxSpeed >> 8) > targetX)
          {
            shotTimer = 0;
            shotCount = 0;
            moveMode = 2;
            ++phase;
          }
        }
        else
        {
          if (posX + emitter.x - (maxSpeed >> 8) < targetX)
          {
            shotTimer = 0;
            shotCount = 0;
            moveMode = 2;
            ++phase;
          }
        }
        
        break;
      
      case 2:
        shotTimer += elapsed;
        
        // Shoots only once the sprite has fully stopped and 800 ms have passed since the last shot;
        // after the second shot it speeds up again.
        if (shotTimer >= 800)
        {
          if (velocityX == 0)
          {
            shotTimer = 0;
            emitter.launch(-1 * emitter.bulletSpeed + Game.random(emitter.bulletSpeed * 2));
            ++shotCount;
            
            if (shotCount >= 2)
            {
              moveMode = 1;
              ++phase;
            }
          }
        }
        
        break;
      
      default:
        break;
    }
  }
  
  
  /**
   * moveMode 1 speeds up to maxSpeed, 2 slows down to zero, and 0 holds the current speed.
   */
  private void applySpeed()
  {
    switch (moveMode)
    {
      case 0:
        break;
      
      case 1:
      {
        int sign = DIRECTION_SIGNS[direction];
        velocityX += accel * sign;
        
        if (velocityX * sign >= maxSpeed)
        {
          velocityX = maxSpeed * sign;
          moveMode = 0;
        }
        
        break;
      }
      
      case 2:
      {
        int sign = DIRECTION_SIGNS[direction];
        velocityX -= decel * sign;
        
        if (sign * velocityX <= 0)
        {
          velocityX = 0;
          moveMode = 0;
        }
        
        break;
      }
      
      default:
        break;
    }
  }
  
  
  public final void draw(Graphics graphics)
  {
    super.draw(graphics);
    Frame img = sideImages[frameIndex];
    int drawAtX = posX >> 8;
    int drawAtY = posY >> 8;
    graphics.drawImage(img.image, drawAtX + img.offsetX, drawAtY + img.offsetY,
                         Graphics.LEFT | Graphics.TOP);
  }
}
