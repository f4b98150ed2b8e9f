package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Projectile drawn as a base frame with an overlay shown on every other update.
 */
public class BlinkSprite extends Projectile
{
  public Frame mainImage;
  public Frame baseImage;
  public Frame overlayImage;
  public boolean blinkOn;
  
  
  public BlinkSprite(Game game, int depth, int direction)
  {
    super(game, depth, direction);
    this.game = game;
  }
  
  
  public BlinkSprite(BlinkSprite other)
  {
    super(other);
    
    mainImage = other.mainImage;
    baseImage = other.baseImage;
    overlayImage = other.overlayImage;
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
    // Toggles on every update, so the overlay's blink rate follows the update rate.
    blinkOn = !blinkOn;
  }
  
  
  public void draw(Graphics graphics)
  {
    super.draw(graphics);
    int x = posX >> 8;
    int y = posY >> 8;
    graphics.drawImage(baseImage.image, x + baseImage.offsetX,
                         y + baseImage.offsetY, Graphics.LEFT | Graphics.TOP);
    
    if (blinkOn)
      graphics.drawImage(overlayImage.image, x + overlayImage.offsetX,
                           y + overlayImage.offsetY, Graphics.LEFT | Graphics.TOP);
  }
  
  public final Frame getSprite()
  {
    return mainImage;
  }
}
