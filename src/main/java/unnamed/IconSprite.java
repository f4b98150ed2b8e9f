/*
 * Icon box on a Bounds base that loads one icon frame, chosen by variant, over a two-step reset
 * and draws it inside the box. Each reset call runs one step and returns false until both are
 * done; after that it returns true and never reloads, since step is not rewound. Variants 1 to 4
 * add loader ids 3, 2, 0 and 1, and the box is then fitted to the loaded frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconSprite extends Bounds
{
  private int variant;
  private int step;
  private Frame icon;
  
  
  public IconSprite(int variant)
  {
    this.variant = variant;
    step = 0;
  }
  
  
  public final boolean reset()
  {
    switch (step)
    {
      case 0:
        // stay on this step until the base is ready
        if (!super.reset())
          --step;
        
        break;
        
      case 1:
        IconLoader resLoader = new IconLoader();
        
        switch (variant)
        {
          case 1:
            resLoader.add(3);
            break;
          
          case 2:
            resLoader.add(2);
            break;
          
          case 3:
            resLoader.add(0);
            break;
          
          case 4:
            resLoader.add(1);
            break;
          
          default:
            break;
        }
        
        Frame[] frames = resLoader.load();
        resLoader.clear();
        icon = frames[0];
        fitTo(icon);
        break;
      
      default:
        return true;
    }
    
    ++step;
    return false;
  }
  
  
  public final void draw(Graphics graphics)
  {
    super.draw(graphics);
    // Drawn one pixel in from the box's offset corner, plus the frame's own offset.
    graphics.drawImage(icon.image, x + offsetX + 1 + icon.offsetX, y +
                         offsetY + 1 + icon.offsetY, Graphics.LEFT |
                           Graphics.TOP);
  }
}
