package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The hero of the game.
 */
public final class Hero extends Projectile {
  /**
   * Hero images, one per pose.
   */
  private Frame standFrames[];

  /**
   * Hero animation frames, two per pose.
   */
  private Frame walkFrames[][];

  /**
   * Animation frame index.
   */
  private int animFrame;

  /**
   * Hero pose, depending on its horizontal position.
   */
  private int pose;

  /**
   * Creates an instance of the hero.
   *
   * @param game game instance
   */
  public Hero(Game game) {
    // The hero queues nine frames in a fixed order: three stand frames, then two walk frames for
    // each of the three poses. The index mapping below depends on that order.
    super(game, 19, 1);
    game.units.cache.add(65);
    game.units.cache.add(71);
    game.units.cache.add(68);
    game.units.cache.add(66);
    game.units.cache.add(67);
    game.units.cache.add(72);
    game.units.cache.add(73);
    game.units.cache.add(69);
    game.units.cache.add(70);
    Frame[] frames = game.units.cache.load();
    standFrames = new Frame[3];
    standFrames[0] = frames[0];
    standFrames[1] = frames[1];
    standFrames[2] = frames[2];
    walkFrames = new Frame[3][2];
    walkFrames[0][0] = frames[3];
    walkFrames[0][1] = frames[4];
    walkFrames[1][0] = frames[5];
    walkFrames[1][1] = frames[6];
    walkFrames[2][0] = frames[7];
    walkFrames[2][1] = frames[8];

    // Pose 0 means left, 1 means right and 2 means centre.
    pose = 2;

    // initialize hero's weapon
    emitter = new Emitter(game, this);
    emitter.bulletType = 18;
    emitter.bulletSpeed = Game.scaleY(30);
    emitter.damage = 1;
    emitter.direction = 2;

    // finally update the explosion count and kind fields
    explosionCount = 4;
    // These values are set after super, overriding whatever the base constructor left.
    explosionKind = 4;

    // the player owns this unit
    playerOwned = true;
  }

  /**
   * Reset the hero to its initial state.
   */
  public final void reset() {
    super.reset();

    // set the initial hero state
    animFrame = 0;
    velocityX = 0;
    velocityY = 0;
    pose = 2;

    // hero starts horizontally centered
    setPosition(66 << 8, (game.getGroundY() - getHeight()) << 8);
    // The emitter is placed after pose is reset, so the first shot comes from the centre.
    placeEmitter();
  }
    
 
  /**
   * Update the position and animation of the hero.
   *
   * @param timeSlice time elapsed since the last update, in milliseconds
   */
  public final void update(long timeSlice) {
    super.update(timeSlice);

    // update the animation
    animFrame = 1 - animFrame;

    if (posX < 0) {
      setPosition(0, posY);
    }

    // limit horizontal position
    if (((posX >> 8) + standFrames[pose].offsetX + standFrames[pose].image.getWidth()) > 132) {
      setPosition((132 - standFrames[pose].image.getWidth() - standFrames[pose].offsetX) << 8, posY);
    }

    if (posY < 0) {
      setPosition(posX, 0);
    }

    // update the hero position pattern based on its current position
    if (((posX >> 8) + getWidth() / 2) < 44) {
      // left
      pose = 0;
    } else if (((posX >> 8) + getWidth() / 2) > 88) {
      // right
      pose = 1;
    } else {
      // center
      pose = 2;
    }

    // reposition the weapon emitter for the current pose
    placeEmitter();
  }

  /**
   * Draw the hero image.
   *
   * @param g graphics to draw with
   */
  public final void draw(Graphics g) {
    super.draw(g);

    int x = posX >> 8;
    int y = posY >> 8;

    // draw the proper image, according to its horizontal position
    g.drawImage(walkFrames[pose][animFrame].image, x + walkFrames[pose][animFrame].offsetX, y + walkFrames[pose][animFrame].offsetY, Graphics.LEFT | Graphics.TOP);
  }

  /**
   * Retrieve the current hero image.
   *
   * @return hero image
   */
  public final Frame getSprite() {
    return standFrames[pose];
  }

  /**
   * Place the weapon emitter according to the hero pose.
   */
  private void placeEmitter() {
    if (pose == 2) {
      // in the center, the emitter sits in the middle
      emitter.setPosition((getWidth() / 2) << 8, 4 << 8);
    } else if (pose == 0) {
      // to the left, the emitter goes to the far right
      emitter.setPosition((getWidth() - 4) << 8, 4 << 8);
    } else {
      // to the right, the emitter goes to the far left
      emitter.setPosition(4 << 8, 4 << 8);
    }
  }

  /**
   * The x of the drawn walk frame's centre, in fixed point.
   */
  public final int getCenterX() {
    // The centre comes from the walk frame being drawn, so it moves by the difference between the
    // two walk frames.
    return posX + ((walkFrames[pose][animFrame].offsetX + (walkFrames[pose][animFrame].image.getWidth() >> 1)) << 8);
  }

  /**
   * The y of the drawn walk frame's centre, in fixed point.
   */
  public final int getCenterY() {
    return posY + ((walkFrames[pose][animFrame].offsetY + (walkFrames[pose][animFrame].image.getHeight() >> 1)) << 8);
  }

  /**
   * Fire the hero weapon, according to the hero pose.
   */
  public final void shoot() {
    // Left and right poses launch with opposite signed offsets; the centre pose fires straight.
    if (pose == 0) {
      // left
      emitter.launch(emitter.bulletSpeed);
    } else if (pose == 1) {
      // right
      emitter.launch(-1 * emitter.bulletSpeed);
    } else {
      emitter.fire();
    }
  }
}
