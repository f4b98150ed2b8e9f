package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite that moves in until it reaches x 66, then stops while its aim point sweeps from wall
 * to wall as it launches spreads, and starts falling apart once its hit points are used up.
 */
public final class BouncingSprite extends Projectile {
      public Frame bodyFrame;
      private Frame[] frames;
      private int state;
      private int stateTimer;
      private int bounceX;
      private int bounceSpeed;
      private int frameIndex;
      private int deathTimer;
      private int explosionTimer;
    
      public BouncingSprite(Game game) {
            super(game, 16, 1);
            this.game.units.cache.add(55);
            this.game.units.cache.add(56);
            this.game.units.cache.add(57);
            this.game.units.cache.add(58);
            Frame[] loaded = this.game.units.cache.load();
            this.bodyFrame = loaded[0];
            this.frames = new Frame[3];
            this.frames[0] = loaded[1];
            this.frames[1] = loaded[2];
            this.frames[2] = loaded[3];
            // Positions here and below are fixed-point with 8 fractional bits, so "<< 8" turns
            // pixels into the stored form.
            this.emitter.setPosition(getWidth() / 2 << 8, getHeight() << 8);
            this.emitter.bulletType = 1;
            this.emitter.bulletSpeed = Game.scaleY(12);
            this.emitter.damage = 3;
            this.emitter.direction = 3;
            this.explosionCount = 5;
            this.explosionKind = 0;
            this.dropItem = -2;
        }
    
      public final Frame getSprite() {
            return this.bodyFrame;
        }
    
      public final void reset() {
            super.reset();
            setPosition(this.posX, this.game.getPlayfieldTop() + Game.scaleY(10) << 8);
            this.velocityX = Game.scaleX(3 * DIRECTION_SIGNS[1]);
            this.hitPoints = 60;
            this.state = 0;
            this.stateTimer = 0;
            this.frameIndex = 0;
        }
    
      public final void update(long elapsed) {
            super.update(elapsed);
            // Cycles frameIndex through 0, 1, 2 and back, one step per update, so it always stays
            // a valid index into frames.
            if (this.frameIndex < (this.frames).length - 1) {
                  this.frameIndex++;
                }else {
                  this.frameIndex = 0;
                }
            switch (this.state) {
                  case 0:
                    this.game.notifyApproach();
                    // Arrival is tested on the emitter point in pixels; once it passes 66 the
                    // horizontal motion moves into bounceX and the sprite itself stops.
                    if (this.posX + (this.emitter.x) >> 8 >= 66) {
                          this.bounceX = this.posX;
                          this.bounceSpeed = this.velocityX;
                          this.velocityX = 0;
                          this.stateTimer = 0;
                          this.state = 1;
                          this.game.notifyArrival();
                          return;
                          
                        }
                        
                    break;
                  case 1:
                    // A long frame is capped at 150 ms so one step can't carry bounceX far past
                    // either wall.
                    int step = (int) Math.min(elapsed, 150);
                    this.bounceX += this.bounceSpeed * step;
                    // The bounce range runs from 0 to 132 minus the sprite width, in pixels; past
                    // either edge bounceX is put back on the edge and the speed flips sign.
                    if (this.bounceX <= 0 || this.bounceX >> 8 >= 132 - getWidth()) {
                        this.bounceX = Math.max(0, Math.min(this.bounceX, 132 - getWidth() << 8));
                        bounceSpeed *= -1;
                        }
                    this.stateTimer += elapsed;
                    // A spread is launched once per second while bouncing; the timer restarts from
                    // zero, so any time over 1000 ms is dropped.
                    if (this.stateTimer >= 1000) {
                        this.shoot();
                        this.stateTimer = 0;
                        return;
                    }
                    break;
                  case 2:
                    this.explosionTimer += elapsed;
                    // Every 250 ms while falling apart, one explosion is dropped at a random spot
                    // on the body frame.
                    if (this.explosionTimer >= 250) {
                        this.explosionTimer = 0;
                        Frame frame = this.bodyFrame;
                        int x = this.posX+(frame.offsetX << 8);
                        int y = this.posY+(frame.offsetY << 8);
                        int right = x + (frame.image.getWidth() << 8);
                        int bottom = y + (frame.image.getHeight() << 8);
                        PositionedUnit explosion = this.game.explosions.obtain(this.explosionKind);
                        // centre the explosion on a random point inside the sprite
                        explosion.setPosition(x + Game.random(right - x) - (explosion.maxRight >> 1 << 8), y + Game.random(bottom - y) - (explosion.maxBottom >> 1 << 8));
                        this.game.add(explosion);
                    }
                    this.deathTimer += elapsed;
                    // After 5 seconds in the falling state the sprite is destroyed.
                    if (this.deathTimer >= 5000) {
                        this.destroy();
                    }
                    break;
                }
        }
    
      /**
       * Launches one shot per slot across the 132-pixel line, skipping the slots near the target.
       * Nothing happens when bounceX is under one pixel, or when either divisor works out to zero.
       */
      public final void shoot() {
            if (this.bounceX >> 8 != 0) {
                  int lineLength = 132 - this.getWidth() << 8;
                  int slotWidth = this.game.player.actor.getWidth();
                  int ratio;
                  // The ratio of line length to bounce position; for example with a 100-pixel line
                  // and bounceX at 50 px it is 25600 / 50 = 512.
                  if ((ratio = lineLength / (this.bounceX >> 8)) != 0) {
                        int gapX = (132 - slotWidth << 8) / ratio;
                        Bullet probe = this.game.bullets.obtain(this.emitter);
                        int bulletHeight = probe.getHeight();
                        this.game.bullets.release(probe);
                        for (int slotX = 0; slotX <= 132; slotX+=slotWidth) {
                              // leave a gap around the target slot
                              if (slotX >= gapX - (slotWidth / 2) && slotX <= gapX + slotWidth + (slotWidth / 2)) {
                                    continue;
                                }
                              if (emitter.bulletSpeed != 0)
                              {
                                    // Vertical travel divided by emitter.bulletSpeed; a zero
                                    // result skips the launch, which keeps the next division from
                                    // dividing by zero.
                                    int flightSteps = ((this.game.getGroundY() - bulletHeight << 8) - (this.posY + (this.emitter.y + (bulletHeight << 8)))) / this.emitter.bulletSpeed;
                                    int deltaX = (slotX << 8) - (this.bounceX + this.emitter.x);
                                    if (flightSteps != 0) {
                                          this.emitter.launch(deltaX / flightSteps);
                                    }
                        }

                    }
                  
                }
         }
    }
    
      public final void draw(Graphics graphics) {
            super.draw(graphics);
            graphics.drawImage(this.frames[this.frameIndex].image, (this.posX >> 8) + this.frames[this.frameIndex].offsetX, (this.posY >> 8) + this.frames[this.frameIndex].offsetY, Graphics.TOP | Graphics.LEFT);
        }
    
      /**
       * Damage is capped at the hit points that remain, so points grow by no more than was actually
       * left.
       */
      public final void takeDamage(int amount) {
            if (this.hitPoints >= amount) {
                  this.hitPoints -= amount;
                  this.points += amount;
                }else {
                  this.points += this.hitPoints;
                  this.hitPoints = 0;
                }
            // Entering state 2 sets explosionTimer to 250 so the first effect appears on the next
            // update.
            if ((this.state != 2) && this.hitPoints <= 0) {
                  this.deathTimer = 0;
                  this.explosionTimer = 250;
                  this.state = 2;
                }
        }
}
