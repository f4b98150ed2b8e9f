/*
 * Ship enemy that loads one of two three-frame image sets by direction, drives in from the side
 * until its main frame is fully on screen, holds still while firing, then reverses its velocity.
 * reset must run before update: it seats the ship 4 px below the ground line and sets the approach
 * speed and 3 hit points. The phase counter drives update: 0 approaching, 1 holding and firing, 2
 * leaving, which has no case and simply keeps the reversed velocity.
 */
package unnamed;

/**
 * Ship that flies in, stops on screen for 5 s firing every 1250 ms after a random delay, then
 * flies back out the way it came.
 */
public final class EnemyShip  extends BlinkSprite
{
  private int stayTimer;
  private int phase;
  private int fireTimer;
  /**
   * Milliseconds between shots; also the upper bound for the random first delay.
   */
  private int fireInterval = 1250;
  /**
   * Static, so scaleX runs once when the class loads and every ship shares the speed.
   */
  private static final int moveSpeed = Game.scaleX(12);

  
  public EnemyShip(Game game, int direction)
  {
    super(game, 11, direction);
    if (direction == 1)
    {
      this.game.units.cache.add(27);
      this.game.units.cache.add(28);
      this.game.units.cache.add(29);
    }
    else
    {
      this.game.units.cache.add(30);
      this.game.units.cache.add(31);
      this.game.units.cache.add(32);
    }
    Frame[] frames = this.game.units.cache.load();
    this.mainFrame = frames[0];
    this.baseFrame = frames[1];
    this.overlayFrame = frames[2];
    this.emitter.bulletType = 3;
    this.emitter.bulletSpeed = Game.scaleX(18);
    this.emitter.direction = direction;
    this.emitter.damage = 2;
    // Shot height comes from the player's muzzle less the resting top of the ship, plus 4 px
    // (1024 fixed point).
    int y = this.game.getPlayerMuzzleY() - ((this.game.getGroundY() - this.overlayFrame.image.getHeight() - this.overlayFrame.offsetY << 8) + 1024);
    if (this.direction == 1) {
      // The emitter sits on the leading edge of the main frame: the right edge when direction is
      // 1, the left edge otherwise.
      this.emitter.setPosition(this.mainFrame.offsetX + this.mainFrame.image.getWidth() << 8, y);
    } else {
      this.emitter.setPosition(this.mainFrame.offsetX << 8, y);
    }
    this.explosionKind = 1;
    this.explosionCount = 3;
  }
  
  public EnemyShip(EnemyShip other)
  {
    super(other);
  }
  
  public final void reset()
  {
    super.reset();
    setPosition(this.posX, (this.game.getGroundY() - this.overlayFrame.image.getHeight() - this.overlayFrame.offsetY << 8) + 1024);
    this.velocityX = moveSpeed * DIRECTION_SIGNS[this.direction];
    this.hitPoints = 3;
    this.stayTimer = 0;
    this.phase = 0;
  }
  
  public final void update(long elapsed)
  {
    super.update(elapsed);
    switch (this.phase)
    {
    case 0: 
      if (this.direction == 1)
      {
        // Entering from the left: stop once the main frame's left edge reaches x 0.
        if (this.posX + (this.mainFrame.offsetX << 8) >= 0)
        {
          this.velocityX = 0;
          this.stayTimer = 0;
          this.fireTimer = Game.random(this.fireInterval);
          this.phase++;
        }
      }
      else if ((this.posX >> 8) + this.mainFrame.offsetX + this.mainFrame.image.getWidth() < 132)
      {
        this.velocityX = 0;
        this.stayTimer = 0;
        this.fireTimer = Game.random(this.fireInterval);
        this.phase++;
      }
      break;
    case 1: 
      this.stayTimer += elapsed;
      if (this.stayTimer >= 5000)
      {
        // Negating the approach velocity sends the ship back out the side it came in from.
        this.velocityX = (-1 * moveSpeed * DIRECTION_SIGNS[this.direction]);
        this.phase++;
      }
      // The fire check still runs in the update that starts the departure, so a shot due then is
      // still fired.
      this.fireTimer += elapsed;
      if (this.fireTimer >= this.fireInterval)
      {
        this.fireTimer = 0;
        shoot();
      }
      break;
    }
  }
}
