package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Rocket game object; it moves left/right depending on the player position and fires a missile when the player is
 * directly below it.
 */
public final class Rocket extends Projectile {
  /**
   * Rocket image.
   */
  private Frame shipFrame;

  /**
   * Rocket flame frame.
   */
  private Frame flameFrame;

  /**
   * Internal state.
   */
  private int phase;

  /**
   * Launch timer; once it reaches 600 ms, the rocket may shoot its missile.
   */
  private int timer;

  /**
   * Maximum speed.
   */
  private static final int maxSpeed = Game.scaleX(9);

  /**
   * Speed gained per update.
   */
  private static final int accel = Game.scaleX(2);

  /**
   * Speed lost per update when braking.
   */
  private static final int decel = Game.scaleX(1);

  /**
   * Move state: 0 holds the speed, 1 speeds up to the maximum, 2 brakes to zero.
   */
  private int moveState;

  /**
   * Whether the missile is being fired.
   */
  private boolean firing;

  /**
   * Remaining firing time, in milliseconds.
   */
  private int fireTime;

  /**
   * Creates an instance of a rocket object.
   *
   * @param game game instance
   * @param direction index into the direction sign table
   */
  public Rocket(Game game, int direction) {
    // direction selects the entry in the direction sign table. The constructor uses it to pick the
    // sign of the initial speed.
    super(game, 15, direction);

    game.units.cache.add(89);
    game.units.cache.add(90);
    Frame[] images = game.units.cache.load();

    shipFrame = images[0];
    flameFrame = images[1];

    velocityX = Game.scaleX(8 * DIRECTION_SIGNS[direction]);

    // finally update the explosion count and kind fields
    explosionCount = 2;
    explosionKind = 4;
  }

  /**
   * The copy shares the image frames. Speed, phase and timers are set later by reset.
   */
  public Rocket(Rocket src) {
    super(src);
    shipFrame = src.shipFrame;
    flameFrame = src.flameFrame;
  }

  /**
   * Reset the rocket to its initial state.
   */
  public final void reset() {
    super.reset();

    // set the initial rocket position
    setPosition(posX, game.groundLayer.groundLineY - flameFrame.image.getHeight() - getHeight() << 8);
    hitPoints = 1;

    // update the internal state machine
    phase = 0;
    timer = 0;
    moveState = 1;

    // Speed starts at the maximum, signed by the current direction.
    velocityX = maxSpeed * DIRECTION_SIGNS[direction];
    phase = 0;

    firing = false;
    fireTime = 0;
  }

  /**
   * Update the position and state of the rocket.
   *
   * @param timeSlice time elapsed since the last update, in milliseconds
   */
  public final void update(long timeSlice) {
    super.update(timeSlice);
    updateSpeed();

    if (firing) {
      // timeSlice is a long, and the compound assignment narrows it back to int.
      fireTime -= timeSlice;

      if (fireTime <= 0) {
        fireTime = 0;
        firing = false;
        moveState = 1;
      }
    }

    switch (phase) {
      case 0:
        phase = 1;
        break;

      case 1:
        // The emitter's x is tested against the hero's fixed-point span. When it lies inside, the
        // rocket stops steering and brakes.
        if ((posX + emitter.x >= game.player.actor.posX) && (posX + emitter.x <= (game.player.actor.posX + (game.player.actor.getWidth() << 8)))) {
          // in line with the hero, brake
          moveState = 2;
          phase = 2;
          timer = 0;
        } else {

          // The rocket steers toward the hero's emitter. direction 0 moves left and 1 moves right.
          if (posX + emitter.x > game.player.actor.posX + game.player.actor.emitter.x) {
            // to the left
            direction = 0;
            moveState = 1;
          } else {
            direction = 1;
            moveState = 1;
          }
        }
        break;

      case 2:
        if (!firing) {
          timer += timeSlice;
          // shoot once the timer reaches 600 ms and speed has dropped to 0
          if (timer >= 600 && velocityX == 0) {
            timer = 0;
            shoot();
            // Phase 3 falls to the default case, so each rocket fires once until reset.
            phase = 3;
          }
        }
        break;

      default:
        break;
    }
  }

  /**
   * Update the speed of the rocket; once the speed has reached its target, the move state changes to 0.
   */
  private void updateSpeed() {
    switch (moveState) {
      case 0:
        break;

      case 1:
        int accelSign = DIRECTION_SIGNS[this.direction];
        velocityX += accel * accelSign;
        // Multiplying by the sign compares the magnitude, so this works for either direction.
        if ((velocityX * accelSign) >= maxSpeed) {
          velocityX = maxSpeed * accelSign;
          moveState = 0;
        }
        break;

      case 2:
        int brakeSign = DIRECTION_SIGNS[this.direction];
        velocityX -= decel * brakeSign;
        // The product falls to 0 or below once speed crosses zero from either side. Speed is then
        // snapped to exactly 0.
        if ((brakeSign * velocityX) <= 0) {
          velocityX = 0;
          moveState = 0;
        }
        break;

      default:
        break;
    }
  }

  /**
   * Get the central frame of the rocket.
   *
   * @return frame for the rocket
   */
  public final Frame getSprite() {
    return shipFrame;
  }

  /**
   * Fire the rocket missile.
   */
  public final void shoot() {
    firing = true;
    fireTime = 1000; // 1sec

    // A hit is the same span test as in update, checked at the moment of firing.
    if ((posX + emitter.x >= game.player.actor.posX) && (posX + emitter.x <= (game.player.actor.posX + (game.player.actor.getWidth() << 8)))) {
      // hero is in line with the rocket
      game.player.stunTime = 3000;
      game.player.energy = 0;
    }
  }

  /**
   * Draw the rocket sprite.
   *
   * @param g graphics to draw over
   */
  public final void draw(Graphics g) {
    super.draw(g);

    if (firing) {
      // The flame is centred under the ship and drawn only while the 1000 ms firing window is
      // open.
      g.drawImage(flameFrame.image, (posX >> 8) + flameFrame.offsetX + getWidth() / 2 - flameFrame.image.getWidth() / 2, (posY >> 8) + flameFrame.offsetY + getHeight(), Graphics.LEFT | Graphics.TOP);
    }
  }
}
