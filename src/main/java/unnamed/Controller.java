/*
 * Turns key input into per-update movement, firing, shield and energy changes for the player unit,
 * and applies hits to it. update reads the canvas into flags, counts down any stun, spends energy
 * on shots, runs the movement routine for the current mode, regenerates energy and finally updates
 * the actor. Only setMode assigns the actor: it fetches a Bird in mode 0, a Turret3 in mode 1 and
 * a Hero otherwise, so setMode must run before update, render, hitTest or resetState. takeDamage
 * is the one path that lowers health and starts the shake, vibration and explosions on a fatal
 * hit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Controller {
    private Game game;
    private GameCanvas input;
    public Projectile actor;
    /**
     * Selects the movement routine: 0 and 1 have their own, and every other value uses
     * updateHighway.
     */
    public int mode;
    /**
     * Set to 20 by resetHealth and lowered only by takeDamage; resetState leaves it alone, so
     * health carries across resets.
     */
    public int health;
    /**
     * Kept between 0 and 100: shots, the shield and rising spend it, and update adds one back on
     * each regeneration tick.
     */
    public int energy;
    public boolean shieldOn;
    private boolean rising;
    private int regenTimer;
    private int shieldTimer;
    private int riseTimer;
    private boolean leftHeld;
    private boolean rightHeld;
    private boolean upHeld;
    private boolean downPressed;
    private boolean aimLeftPressed;
    private boolean aimRightPressed;
    private boolean firePressed;
    /**
     * Set by takeDamage and cleared, within this class, only by resetState.
     */
    public boolean hit;
    /**
     * The six motion and bubble constants are assigned once, in the static block at the end of the
     * class.
     */
    private static final int MAX_SPEED_X;
    private static final int ACCEL_X;
    private static final int DECEL;
    private static final int MAX_SPEED_Y;
    private static final int BUBBLE_SPEED_X;
    private static final int BUBBLE_SPREAD_Y;
    /**
     * Set only in mode 0: the fixed-point y of the Bird's muzzle when it faces direction 0.
     */
    public int muzzleY;
    /**
     * Remaining stun, in the same units as delta; while it is above 0, readInput clears every
     * input flag.
     */
    public long stunTime;

    public Controller(Game game, GameCanvas input) {
        this.game = game;
        this.input = input;
        // -1 matches no mode, so the first setMode call always obtains an actor.
        mode = -1;
        muzzleY = 0;
    }

    public final void resetHealth() {
        health = 20;
        energy = 100;
    }

    /**
     * Clears timers, shield, rising, hit and stun, refills energy and resets the actor, but leaves
     * health and mode as they are.
     */
    public final void resetState() {
        regenTimer = 0;
        shieldTimer = 0;
        riseTimer = 0;
        shieldOn = rising = hit = false;
        stunTime = 0L;
        energy = 100;
        actor.reset();
    }

    public final void update(long delta) {
        // Input is read before the stun countdown, so the update in which stun runs out still sees
        // cleared input: with 30 left and delta 50, the flags are cleared, stunTime ends at 0, and
        // keys count from the next update.
        readInput();
        if (stunTime > 0L) {
            stunTime -= delta;
            if (stunTime < 0L) {
                stunTime = 0L;
            }
        }
        // Each fire press shoots and costs one energy, and is refused once energy is down to 1.
        if (firePressed && energy > 1) {
            actor.shoot();
            --energy;
        }
        if (mode == 0) {
            updateAlps(delta);
        } else if (mode == 1) {
            updateOcean(delta);
        } else {
            updateHighway(delta);
        }
        // energy regenerates slower in mode 0
        regenTimer += delta;
        // The timer restarts at 0 on each tick, even when energy is full, so leftover time is
        // dropped: with delta 300 outside mode 0, one point is added and the 50 ms beyond 250 are
        // lost.
        if (mode == 0 && regenTimer >= 500 || mode != 0 && regenTimer >= 250) {
            if (energy < 100) {
                ++energy;
                if (energy > 100) {
                    energy = 100;
                }
            }
            regenTimer = 0;
        }
        // The actor updates last, after the mode routine has set its velocities for this step.
        actor.update(delta);
    }

    /**
     * Down toggles the shield; while it is on, one energy is drained every 250 ms and the shield
     * drops at 0.
     */
    private void updateAlps(long delta) {
        // The drain runs only once 250 ms have built up, so a shield switched on and off again
        // within 250 ms costs nothing.
        if (shieldOn) {
            shieldTimer += delta;
            if (shieldTimer >= 250) {
                --energy;
                if (energy <= 0) {
                    energy = 0;
                    ((Bird) actor).shieldHit = false;
                    shieldOn = false;
                }
                shieldTimer = 0;
            }
            // Tested after the drain step, so a down press while the shield is on always turns it
            // off.
            if (downPressed) {
                shieldOn = false;
                ((Bird) actor).shieldHit = false;
            }
        } else if (downPressed && energy >= 1) {
            // Turning the shield on needs at least 1 energy and restarts the drain timer, so the
            // first drain comes a full 250 ms later.
            shieldTimer = 0;
            shieldOn = true;
        }
        // The three facing checks run in order, so the last one wins: with aim-left pressed and up
        // held in the same update the Bird ends facing 2, and aim-right overrides both.
        if (aimLeftPressed) {
            ((Bird) actor).setFacing(0);
        }
        if (upHeld) {
            ((Bird) actor).setFacing(2);
        }
        if (aimRightPressed) {
            ((Bird) actor).setFacing(1);
        }
        // Alps movement has no acceleration: velocity jumps straight to full speed or 0.
        if (leftHeld) {
            actor.velocityX = -1 * MAX_SPEED_X;
        } else if (rightHeld) {
            actor.velocityX = MAX_SPEED_X;
        } else {
            actor.velocityX = 0;
        }
    }

    /**
     * Up held drains two energy every 250 ms while rising lifts the turret; otherwise it eases
     * back toward the ground line.
     */
    private void updateOcean(long delta) {
        // The gun index also becomes the emitter direction; as in updateAlps, a later check
        // overrides an earlier one in the same update.
        if (aimLeftPressed) {
            ((Turret3) actor).setGunIndex(0);
        }
        if (upHeld) {
            ((Turret3) actor).setGunIndex(2);
        }
        if (aimRightPressed) {
            ((Turret3) actor).setGunIndex(1);
        }
        // Vertical velocity is worked on in a local copy and written back once, after every branch
        // has adjusted it.
        int tempVel = actor.velocityY;
        if (rising) {
            riseTimer += delta;
            if (riseTimer >= 250) {
                energy -= 2;
                // When the drain empties energy, rising stops and any upward velocity is eased by
                // one DECEL step at once.
                if (energy <= 0) {
                    energy = 0;
                    rising = false;
                    if (tempVel < 0) {
                        tempVel += DECEL;
                        if (tempVel > 0) {
                            tempVel = 0;
                        }
                    }
                }
                riseTimer = 0;
            }
            // Releasing up ends rising in the same update, after any drain due has been charged.
            if (!upHeld) {
                rising = false;
            }
        } else if (upHeld && energy >= 2) {
            // Starting to rise needs 2 energy, enough for the first drain, and the drain timer
            // restarts so that drain comes 250 ms later.
            rising = true;
            riseTimer = 0;
        }
        if (rising) {
            // 22528 is 88 px in fixed point; below that, rising pushes upward, capped at
            // MAX_SPEED_Y.
            if (actor.posY > 22528) {
                // Velocity grows upward by DECEL per update until it reaches -MAX_SPEED_Y, and the
                // next check clamps any overshoot; at or above 88 px, vertical velocity is eased
                // to 0 instead.
                if (tempVel > -1 * MAX_SPEED_Y) {
                    tempVel -= DECEL;
                }
                if (tempVel < -1 * MAX_SPEED_Y) {
                    tempVel = -1 * MAX_SPEED_Y;
                }
            } else if (tempVel > 0) {
                tempVel -= DECEL;
                if (tempVel < 0) {
                    tempVel = 0;
                }
            } else if (tempVel < 0) {
                tempVel += DECEL;
                if (tempVel > 0) {
                    tempVel = 0;
                }
            }
        } else if (Game.distance(actor.posY >> 8, game.groundLayer.groundLineY) > 2) {
            // When not rising and more than 2 px from groundLineY, velocity steps by DECEL toward
            // the line, up to MAX_SPEED_Y either way; within 2 px it is eased to 0, so the turret
            // settles instead of swinging across the line.
            if (actor.posY >> 8 < game.groundLayer.groundLineY) {
                if (tempVel < MAX_SPEED_Y) {
                    tempVel += DECEL;
                }
                if (tempVel > MAX_SPEED_Y) {
                    tempVel = MAX_SPEED_Y;
                }
            } else {
                if (tempVel > -1 * MAX_SPEED_Y) {
                    tempVel -= DECEL;
                }
                if (tempVel < -1 * MAX_SPEED_Y) {
                    tempVel = -1 * MAX_SPEED_Y;
                }
            }
        } else if (tempVel > 0) {
            tempVel -= DECEL;
            if (tempVel < 0) {
                tempVel = 0;
            }
        } else if (tempVel < 0) {
            tempVel += DECEL;
            if (tempVel > 0) {
                tempVel = 0;
            }
        }
        actor.velocityY = tempVel;
        tempVel = actor.velocityX;
        // Holding a direction adds ACCEL_X per update up to MAX_SPEED_X; released, DECEL brings
        // it to 0 without overshoot.
        if (leftHeld) {
            if (tempVel > -1 * MAX_SPEED_X) {
                tempVel -= ACCEL_X;
                if (tempVel < -1 * MAX_SPEED_X) {
                    tempVel = -1 * MAX_SPEED_X;
                }
            }
        } else if (rightHeld) {
            if (tempVel < MAX_SPEED_X) {
                tempVel += ACCEL_X;
                if (tempVel > MAX_SPEED_X) {
                    tempVel = MAX_SPEED_X;
                }
            }
        } else {
            if (tempVel > 0) {
                tempVel -= DECEL;
                if (tempVel < 0) {
                    tempVel = 0;
                }
            }
            if (tempVel < 0) {
                tempVel += DECEL;
                if (tempVel > 0) {
                    tempVel = 0;
                }
            }
        }
        actor.velocityX = tempVel;
        // Effect chance per update is 1 in 24 idle, 1 in 3 while moving or rising.
        int chance = 24;
        if (rising || leftHeld || rightHeld) {
            chance = 3;
        }
        // Ambient bubbles start at the turret's current center and move left at BUBBLE_SPEED_X,
        // with a y drift of half BUBBLE_SPREAD_Y minus a random draw, which spreads them around 0.
        if (Game.random(chance) == 0) {
            int centerX = ((Turret3) actor).getCenterX();
            int centerY = ((Turret3) actor).getCenterY();
            game.spawnBubble(centerX, centerY, -1 * BUBBLE_SPEED_X,
                    (BUBBLE_SPREAD_Y >> 1) - Game.random(BUBBLE_SPREAD_Y));
        }
        // A second effect fires with chance 1 in 24 while firing, or 1 in 100 otherwise.
        if (!firePressed || Game.random(24) != 0) {
            // This early return ends the method, so the emitter bubble must stay the last step;
            // while firing, a miss on the 1 in 24 draw still gets the 1 in 100 draw.
            if (Game.random(100) != 0) return;
        }
        // The second bubble starts at the muzzle, which is the actor position plus the emitter
        // offset, with both drifts spread around 0.
        int spawnX = actor.posX + actor.emitter.x;
        int spawnY = actor.posY + actor.emitter.y;
        int driftX = (BUBBLE_SPEED_X >> 1) - Game.random(BUBBLE_SPEED_X);
        int driftY = (BUBBLE_SPREAD_Y >> 1) - Game.random(BUBBLE_SPREAD_Y);
        game.spawnBubble(spawnX, spawnY, driftX, driftY);
    }

    /**
     * Same as updateOcean without rising or gun aiming, aimed at the ground line minus actor
     * height.
     */
    private void updateHighway(long delta) {
        int tempVel = actor.velocityY;
        // The target y is getGroundY minus the actor height, so the actor settles one height above
        // the ground y; the 2 px dead zone and the DECEL steps match updateOcean.
        if (Game.distance(actor.posY >> 8, game.getGroundY() - actor.getHeight()) > 2) {
            if (actor.posY >> 8 < game.getGroundY() - actor.getHeight()) {
                if (tempVel < MAX_SPEED_Y) {
                    tempVel += DECEL;
                }
                if (tempVel > MAX_SPEED_Y) {
                    tempVel = MAX_SPEED_Y;
                }
            } else {
                if (tempVel > -1 * MAX_SPEED_Y) {
                    tempVel -= DECEL;
                }
                if (tempVel < -1 * MAX_SPEED_Y) {
                    tempVel = -1 * MAX_SPEED_Y;
                }
            }
        } else if (tempVel > 0) {
            tempVel -= DECEL;
            if (tempVel < 0) {
                tempVel = 0;
            }
        } else if (tempVel < 0) {
            tempVel += DECEL;
            if (tempVel > 0) {
                tempVel = 0;
            }
        }
        actor.velocityY = tempVel;
        tempVel = actor.velocityX;
        if (leftHeld) {
            if (tempVel > -1 * MAX_SPEED_X) {
                tempVel -= ACCEL_X;
                if (tempVel < -1 * MAX_SPEED_X) {
                    tempVel = -1 * MAX_SPEED_X;
                }
            }
        } else if (rightHeld) {
            if (tempVel < MAX_SPEED_X) {
                tempVel += ACCEL_X;
                if (tempVel > MAX_SPEED_X) {
                    tempVel = MAX_SPEED_X;
                }
            }
        } else {
            if (tempVel > 0) {
                tempVel -= DECEL;
                if (tempVel < 0) {
                    tempVel = 0;
                }
            }
            if (tempVel < 0) {
                tempVel += DECEL;
                if (tempVel > 0) {
                    tempVel = 0;
                }
            }
        }
        actor.velocityX = tempVel;
        int chance = 24;
        if (rising || leftHeld || rightHeld) {
            chance = 3;
        }
        // Bubble spawning matches updateOcean, except that the Hero's center is used for the
        // ambient bubbles.
        if (Game.random(chance) == 0) {
            int centerX = ((Hero) actor).getCenterX();
            int centerY = ((Hero) actor).getCenterY();
            game.spawnBubble(centerX, centerY, -1 * BUBBLE_SPEED_X,
                    (BUBBLE_SPREAD_Y >> 1) - Game.random(BUBBLE_SPREAD_Y));
        }
        if (!firePressed || Game.random(24) != 0) {
            if (Game.random(100) != 0) return;
        }
        int spawnX = actor.posX + actor.emitter.x;
        int spawnY = actor.posY + actor.emitter.y;
        int driftX = (BUBBLE_SPEED_X >> 1) - Game.random(BUBBLE_SPEED_X);
        int driftY = (BUBBLE_SPREAD_Y >> 1) - Game.random(BUBBLE_SPREAD_Y);
        game.spawnBubble(spawnX, spawnY, driftX, driftY);
    }

    private void readInput() {
        if (stunTime > 0L) {
            // Input flags are cleared while stunned, so the actor coasts on its current
            // velocities.
            firePressed = aimRightPressed = aimLeftPressed = downPressed = upHeld = false;
            rightHeld = leftHeld = false;
        } else {
            // key bit masks as produced by the canvas' key mapping
            if (!game.lockSteering) {
                // Either of two bits counts for each direction; the mode routines check left
                // before right, so holding both moves left.
                leftHeld = input.isHeld(32)
                        || input.isHeld(2048);
                rightHeld = input.isHeld(64)
                        || input.isHeld(8192);
            }
            if (!game.lockShield) {
                // Down and fire use presses so one press acts once; steering and up use held
                // state.
                downPressed = input.isPressed(16)
                        || input.isPressed(32768);
            }
            if (!game.lockAim) {
                upHeld = input.isHeld(8)
                        || input.isHeld(512);
                // Aim left and aim right are single presses, while up stays a held flag, so it
                // keeps being applied on each update.
                aimLeftPressed = input.isPressed(256);
                aimRightPressed = input.isPressed(1024);
            }
            if (!game.lockFire) {
                firePressed = input.isPressed(4)
                        || input.isPressed(4096);
            }
        }
    }

    public final void render(Graphics g) {
        actor.draw(g);
    }

    public final void setMode(int newMode) {
        // Calling with the current mode does nothing, so the actor is not fetched again.
        if (mode != newMode) {
            mode = newMode;
            if (mode == 0) {
                actor = game.units.obtainUnit(4, 1);
                // The current facing is read from the emitter direction, the Bird is turned to 0
                // just to read its muzzle y into muzzleY, and then it is turned back.
                int facing = actor.emitter.direction;
                ((Bird) actor).setFacing(0);
                muzzleY = actor.posY + actor.emitter.y;
                ((Bird) actor).setFacing(facing);
            } else if (mode == 1) {
                actor = game.units.obtainUnit(6, 1);
            } else {
                actor = game.units.obtainUnit(19, 1);
            }

        }
    }

    public final boolean hitTest(int x, int y, int width, int height) {
        return actor.overlaps(x, y, width, height);
    }

    /**
     * While the shield is on with energy left, a hit costs one energy instead of health.
     */
    public final void takeDamage(int damage) {
        // hit is set on every call, shielded or not.
        hit = true;
        if (shieldOn && energy > 0) {
            // Invincibility only stops the loss of energy or health; shield flashes, shake and
            // vibration still happen.
            if (!game.invincible) {
                --energy;
            }
            if (mode == 0) {
                ((Bird) actor).shieldHit = true;
                ((Bird) actor).shieldFrameTimer = 0;
            }
        } else {
            if (!game.invincible) {
                health -= damage;
            }
            // Shake length grows with damage: 2 damage gives 300 ms.
            game.shake(damage * 150);
            // This vibration fires only while health stays above 0; a fatal hit uses the longer
            // 1200 ms vibration below instead.
            if (game.vibrationOn && health > 0) {
                Vibrator.vibrate(damage * 150);
            }
            // Health at or below 0 empties energy and scatters actor.explosionCount explosions over
            // the sprite.
            if (health <= 0) {
                energy = 0;
                game.shake(1200L);
                if (game.vibrationOn) {
                    Vibrator.vibrate(1200);
                }
                Frame sprite = actor.getSprite();
                // The sprite's box is built in fixed point: offsets and image sizes are shifted
                // left by 8 and added to the actor position, so a 20 px wide image gives right -
                // left = 5120.
                int left = actor.posX + (sprite.offsetX << 8);
                int top = actor.posY + (sprite.offsetY << 8);
                int right = left + (sprite.image.getWidth() << 8);
                int bottom = top + (sprite.image.getHeight() << 8);

                // scatter explosions over the actor's sprite
                for (int n = 0; n < actor.explosionCount; ++n) {
                    PositionedUnit explosion = game.explosions.obtain(actor.explosionKind);
                    // Each explosion picks a random point in that box and is then shifted back by
                    // half its maxRight and maxBottom, also in fixed point, so it is centered on
                    // that point.
                    int offsetX = Game.random(right - left);
                    int offsetY = Game.random(bottom - top);
                    explosion.setPosition(
                            left + offsetX
                                    - (explosion.maxRight >> 1 << 8),
                            top + offsetY
                                    - (explosion.maxBottom >> 1 << 8));
                    game.add(explosion);
                }
                // The explosions are all added before game.onPlayerDown is told of the loss.
                game.onPlayerDown();
            }
        }
    }

    public final int getAimDirection() {
        // Mode 0 reports the Bird's facing, mode 1 the gun index, and every other mode a fixed 2.
        return mode == 0 ? ((Bird) actor).facing
                : (mode == 1 ? ((Turret3) actor).gunIndex : 2);
    }

    static {
        // Scaled once at class load, X values with Game.scaleX and Y values with Game.scaleY;
        // DECEL serves as both the vertical acceleration and the horizontal slowdown.
        MAX_SPEED_X = Game.scaleX(24);
        ACCEL_X = Game.scaleX(3);
        DECEL = Game.scaleY(2);
        MAX_SPEED_Y = Game.scaleY(12);
        BUBBLE_SPEED_X = Game.scaleX(6);
        BUBBLE_SPREAD_Y = Game.scaleY(6);
    }
}
