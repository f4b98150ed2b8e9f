/*
 * Base for screens run by a GameCanvas: subclasses supply update, paint and visibility hooks, and
 * quit forwards to the owner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Scene{

  public GameCanvas owner;

  public Scene(GameCanvas owner)
  {
    this.owner = owner;
  }

  public abstract void update(long elapsed);

  public abstract void paint(Graphics g);

  public abstract void show();

  public abstract void hide();

  public abstract void pause();

  public final void quit()
  {
    this.owner.quit();
  }
}
