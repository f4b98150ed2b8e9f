/*
 * Turret that moves in at full speed and picks a stop point from the player's emitter position at
 * its first update. It brakes there, fires twice with at least 800 ms between shots, and speeds
 * off again. update first applies moveState through applyMotion, then moves phase through 0 (pick
 * target), 1 (approach), 2 (stop and fire) and 3, which has no case and keeps the regained speed.
 */
package unnamed;

public final class Turret extends MovingSprite
{
  private int phase;
  private int targetX;
  private int shotTimer;
  private int shotCount;
  private static final int maxSpeed = Game.scaleX(15);
  private static final int accel = Game.scaleX(5);
  private static final int decel = Game.scaleX(5);
  /**
   * 0 keeps the current velocity, 1 speeds up to maxSpeed, 2 brakes to zero.
   */
  private int moveState;
  
  public Turret(Game game, int direction)
  {
    super(game, 3, direction);
    this.frames = new Frame[2];
    if (direction == 0)
    {
      this.game.units.cache.add(97);
      this.game.units.cache.add(98);
      this.game.units.cache.add(99);
    }
    else
    {
      this.game.units.cache.add(100);
      this.game.units.cache.add(101);
      this.game.units.cache.add(102);
    }
    Frame[] loaded = this.game.units.cache.load();
    this.bodyFrame = loaded[0];
    this.frames[0] = loaded[1];
    this.frames[1] = loaded[2];
    this.emitter.bulletType = 8;
    this.emitter.bulletSpeed = Game.scaleY(18);
    this.emitter.setPosition(getWidth() / 2 << 8, getHeight() * 3 / 2 << 8);
    this.emitter.damage = 2;
    this.emitter.direction = 3;
  }
  
  /**
   * Delegates fully to the parent copy constructor.
   */
  public Turret(Turret other)
  {
    super(other);
  }
  
  public final void reset()
  {
    super.reset();
    placeAt(this.game.getPlayfieldTop() + Game.scaleY(60), Game.scaleY(12));
    this.hitPoints = 2;
    this.phase = 0;
    this.shotTimer = 0;
    this.shotCount = 0;
    // Velocity already starts at maxSpeed, so the first applyMotion in state 1 overshoots, clamps
    // back to maxSpeed and drops to state 0.
    this.moveState = 1;
    this.velocityX = (maxSpeed * DIRECTION_SIGNS[this.direction]);
  }
  
  public final void update(long elapsed)
  {
    super.update(elapsed);
    applyMotion();
    switch (this.phase)
    {
    case 0: 
      // The target is fixed once, from where the player's emitter is at this update; the player
      // moving later does not change it.
      this.targetX = (this.game.player.actor.posX + (this.game.player.actor.getSprite().offsetX << 8) + this.game.player.actor.emitter.x);
      if (this.direction == 0) {
        // The stop point is offset by maxSpeed * 40 fixed-point units: added for direction 0,
        // subtracted for direction 1.
        this.targetX += maxSpeed * 40;
      } else {
        this.targetX -= maxSpeed * 40;
      }
      this.phase++;
      break;
    case 1: 
      if (this.direction == 1)
      {
        // Braking starts when the emitter point passes the target, so the stop lands somewhat
        // beyond it, at whatever distance deceleration takes.
        if (this.posX + (this.emitter.x) + (maxSpeed >> 8) > this.targetX)
        {
          this.shotTimer = 0;
          this.shotCount = 0;
          this.moveState = 2;
          this.phase++;
        }
      }
      else if (this.posX + (this.emitter.x) - (maxSpeed >> 8) < this.targetX)
      {
        this.shotTimer = 0;
        this.shotCount = 0;
        this.moveState = 2;
        this.phase++;
      }
      break;
    case 2: 
      this.shotTimer += elapsed;
      // shotTimer keeps counting while braking, so the first shot can come the moment velocity
      // reaches zero if 800 ms have passed.
      if ((this.shotTimer >= 800) && (this.velocityX == 0))
      {
        this.shotTimer = 0;
        shoot();
        this.shotCount += 1;
        if (this.shotCount >= 2)
        {
          this.moveState = 1;
          // Switching back to speed-up sends the turret on in its original direction, since the
          // sign comes from direction.
          this.phase += 1;
        }
      }
      break;
    }
  }
  
  private void applyMotion()
  {
    switch (this.moveState)
    {
      case 0: 
        break;
      case 1:
        // The sign from direction makes the same comparisons work for both headings: velocity
        // times sign is the speed along the heading.
        int sign = DIRECTION_SIGNS[this.direction];
        this.velocityX += sign * accel;
        if (this.velocityX * sign >= maxSpeed)
        {
          this.velocityX = (sign * maxSpeed);
          this.moveState = 0;
        }
        break;
      case 2:
        sign = DIRECTION_SIGNS[this.direction];
        this.velocityX -= sign * decel;
        // Clamping to 0 when the product goes non-positive keeps braking from overshooting into
        // reverse.
        if (sign * this.velocityX <= 0)
        {
          this.velocityX = 0;
          this.moveState = 0;
        }
        break;
    }
  }
}
