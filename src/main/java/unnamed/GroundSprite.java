/*
 * Projectile of kind 12 that takes two frames from the shared unit cache, stands on the ground
 * line sized to the player's height, and drifts left. On touching the player it deals 4 damage and
 * destroys itself. Its draw tiles a vertical column of the second frame from the sprite's bottom
 * down to just above the screen bottom, clipped to that column, and then restores the full 132 by
 * 176 clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GroundSprite extends Projectile
{
  private Frame mainImage;
  private Frame tileImage;
  
  
  public GroundSprite(Game game)
  {
    super(game, 12, 0);
    this.game.units.cache.add(33);
    this.game.units.cache.add(34);
    Frame[] loaded = this.game.units.cache.load();
    
    mainImage = loaded[0];
    tileImage = loaded[1];
    explosionCount = 3;
    explosionKind = 4;
  }
  
  
  public GroundSprite(GroundSprite other)
  {
    super(other);
    mainImage = other.mainImage;
    tileImage = other.tileImage;
  }
  
  
  public final void reset()
  {
    super.reset();
    placeAt(game.groundLayer.groundLineY - (game.player.actor.getHeight() / 2),
            game.player.actor.getHeight());
    hitPoints = 5;
    velocityX = 0;
    velocityY = 0;
  }
  
  
  public final void update(long elapsed)
  {
    super.update(elapsed);
    
    if (game.frameCount % 2 == 0)
      setPosition(posX - 256, posY);
    
    if (!game.gameOver)
    {
      // Width and height are shifted into the same fixed-point units as posX before the hit test.
      if (game.player.hitTest(posX, posY, getWidth() << 8, getHeight() << 8))
      {
        game.player.takeDamage(4);
        // Uses up all of its hit points after one hit.
        takeDamage(hitPoints);
      }
    }
  }
  
  
  public final void draw(Graphics graphics)
  {
    super.draw(graphics);
    int drawAtY = posY >> 8;
    int drawAtX = posX >> 8;
    int columnTop = drawAtY + getHeight();
    // Centres the tile column under the sprite, shifted one pixel left of centre.
    int columnLeft = drawAtX + (getWidth() / 2 -
                                 tileImage.image.getWidth() / 2 - 1);
    graphics.setClip(columnLeft, columnTop,
                       tileImage.image.getWidth(),
                       176 - Game.scaleY(5) - columnTop);
                       
    // The column ends at 176 - scaleY(5); if columnTop is already at or below that line, the loop
    // draws no tiles.
    for (int tileY = columnTop; tileY < 176 - Game.scaleY(5);
        tileY += tileImage.image.getHeight())
    {
      graphics.drawImage(tileImage.image, columnLeft +
                           tileImage.offsetX, tileY + tileImage.offsetY,
                           Graphics.LEFT | Graphics.TOP);
    }
    
    graphics.setClip(0, 0, 132, 176);
  }
  
  public final Frame getSprite()
  {
    return mainImage;
  }
}
