/*
 * Projectile that draws a base frame on every draw and an overlay frame only while a flag is set,
 * flipping the flag on each update so the overlay shows on alternate updates. reset clears the
 * flag so the overlay starts hidden, and the copy constructor shares the source's frame references
 * and flag state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BlinkSprite extends Projectile
{
  public Frame mainFrame;
  public Frame baseFrame;
  public Frame overlayFrame;
  public boolean blinkOn;
  
  
  public BlinkSprite(Game game, int kind, int direction)
  {
    super(game, kind, direction);
    this.game = game;
  }
  
  
  public BlinkSprite(BlinkSprite other)
  {
    super(other);
    
    mainFrame = other.mainFrame;
    baseFrame = other.baseFrame;
    overlayFrame = other.overlayFrame;
    blinkOn = other.blinkOn;
  }
  
  
  public void reset()
  {
    super.reset();
    blinkOn = false;
  }
  
  
  public void update(long elapsed)
  {
    super.update(elapsed);
    blinkOn = !blinkOn;
  }
  
  
  public void draw(Graphics graphics)
  {
    super.draw(graphics);
    // Positions are fixed-point with 8 fractional bits, so shifting right by 8 gives whole pixels;
    // for example posX 2560 draws at x 10.
    int x = posX >> 8;
    int y = posY >> 8;
    graphics.drawImage(baseFrame.image, x + baseFrame.offsetX,
                         y + baseFrame.offsetY, Graphics.LEFT | Graphics.TOP);
    
    if (blinkOn)
      graphics.drawImage(overlayFrame.image, x + overlayFrame.offsetX,
                           y + overlayFrame.offsetY, Graphics.LEFT | Graphics.TOP);
  }
  
  public final Frame getSprite()
  {
    return mainFrame;
  }
}
