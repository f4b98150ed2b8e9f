package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Sprite that speeds up across the screen, slows to a stop near a random target, hops twice, then
 * speeds away again.
 */
public final class Jumper extends MovingSprite
{
  private int phase, targetX, timer, hopCount;
  private static final int maxJump = Game.scaleX(15);
  private static final int accel = Game.scaleX(5);
  private static final int decel = Game.scaleX(5);
  private int jumpState;
  private Frame[] sideImages;
  
  
  public Jumper(Game game, int direction)
  {
    super(game, 20, direction);
    
    animFrames = new Frame[2];
    sideImages = new Frame[2];
    
    if (direction == 0)
    {
      this.game.world.spriteLoader.add(107);
      this.game.world.spriteLoader.add(110);
      this.game.world.spriteLoader.add(111);
      this.game.world.spriteLoader.add(108);
      this.game.world.spriteLoader.add(109);
    }
    else
    {
      this.game.world.spriteLoader.add(112);
      this.game.world.spriteLoader.add(115);
      this.game.world.spriteLoader.add(116);
      this.game.world.spriteLoader.add(113);
      this.game.world.spriteLoader.add(114);
    }
    
    Frame[] jumpImg = this.game.world.spriteLoader.build();
    mainImage = jumpImg[0];
    animFrames[0] = jumpImg[1];
    animFrames[1] = jumpImg[2];
    sideImages[0] = jumpImg[3];
    sideImages[1] = jumpImg[4];
    hop.power = 10;
    hop.range = Game.scaleY(18);
    // Positions are 24.8 fixed point, so the anchor sits at half the width and 1.5 times the
    // height, in pixels shifted left by 8.
    hop.setAnchor(getWidth() / 2 << 8, getHeight() * 3 / 2 << 8);
    hop.frames = 4;
    hop.steps = 3;
  }
  
  
  public Jumper(Jumper other)
  {
    super(other);
    sideImages = other.sideImages;
  }
  
  
  public final void reset()
  {
    super.reset();
    
    placeAt(game.scrollX() + Game.scaleY(60), Game.scaleY(12));
    charge = 3;
    phase = 0;
    timer = 0;
    hopCount = 0;
    jumpState = 1;
    speedX = maxJump * directionSign[direction];
  }
  
  
  public final void update(long elapsed)
  {
    super.update(elapsed);
    advance();
    
    switch (phase)
    {
      case 0:
        // pick a random spot on screen and overshoot it by the run-up distance
        targetX = getWidth() + Game.random(132 - getWidth() * 2);
        targetX <<= 8;
        
        // Adds maxJump*40 of run-up to the target, in the same fixed-point units as posX.
        if (direction == 0)
          targetX += (maxJump * 40);
        else
          targetX -= (maxJump * 40);
        
        ++phase;
        break;
      
      case 1:
        // begins jumping when close to the target
        if (direction == 1)
        {
          if (posX + hop.offsetX + (maxJump >> 8) > targetX)
          {
            timer = 0;
            hopCount = 0;
            jumpState = 2;
            ++phase;
          }
        }
        else
        {
          if (posX + hop.offsetX - (maxJump >> 8) < targetX)
          {
            timer = 0;
            hopCount = 0;
            jumpState = 2;
            ++phase;
          }
        }
        
        break;
      
      case 2:
        timer += elapsed;
        
        // Hops only once the sprite has fully stopped and 800 ms have passed since the last hop;
        // after the second hop it speeds up again.
        if (timer >= 800)
        {
          if (speedX == 0)
          {
            timer = 0;
            hop.start(-1 * hop.range + Game.random(hop.range * 2));
            ++hopCount;
            
            if (hopCount >= 2)
            {
              jumpState = 1;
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
   * jumpState 1 speeds up to maxJump, 2 slows down to zero, and 0 holds the current speed.
   */
  private void advance()
  {
    switch (jumpState)
    {
      case 0:
        break;
      
      case 1:
      {
        int sign = directionSign[direction];
        speedX += accel * sign;
        
        if (speedX * sign >= maxJump)
        {
          speedX = maxJump * sign;
          jumpState = 0;
        }
        
        break;
      }
      
      case 2:
      {
        int sign = directionSign[direction];
        speedX -= decel * sign;
        
        if (sign * speedX <= 0)
        {
          speedX = 0;
          jumpState = 0;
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
