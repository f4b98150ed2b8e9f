/*
 * Multi-line text label. The constructor sets the height to the line count times the font height
 * and the width to the widest line. paintLines draws each line one font height below the previous
 * one, starting at y, with the given anchor. A null lines array leaves the size unchanged and
 * paints nothing.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextBlock extends FontLabel
{
  public String[] lines;
  
  
  public TextBlock(String[] lines, Font font, int color)
  {
    super(font, 0);
    this.color = color;
    this.lines = lines;
    
    if (this.lines != null)
    {
      height = this.font.getHeight() * this.lines.length;
      
      for (int i = 0; i < this.lines.length; i++)
      {
        int stringWidth = this.font.stringWidth(this.lines[i]);
        
        if (stringWidth > width)
          width = stringWidth;
      }
    }
  }
  
  
  public final void paintLines(Graphics graphics, int x, int y, int anchor)
  {
    if (lines != null)
    {
      graphics.setFont(font);
      graphics.setColor(color);
      
      for (int i = 0, cursor = y, lineHeight = font.getHeight();
          i < lines.length; ++i, cursor += lineHeight)
        graphics.drawString(lines[i], x, cursor, anchor);
    }
  }
}
