package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Turns key state into movement, firing and energy for the current actor; mode picks Bird (0),
 * Turret3 (1) or Hero (other).
 */
public final class Controller {
    private Game game;
    private GameCanvas input;
    public Projectile actor;
    public int mode;
    public int health;
    public int energy;
    public boolean shooting;
    private boolean charging;
    private int stepTimer;
    private int fireTimer;
    private int chargeTimer;
    private boolean reverseHeld;
    private boolean forwardHeld;
    private boolean fireHeld;
    private boolean jumpHeld;
    private boolean actionA;
    private boolean actionB;
    private boolean dodgeHeld;
    public boolean hit;
    private static final int MAX_THRUST;
    private static final int THRUST_STEP;
    private static final int DECEL;
    private static final int MAX_TILT;
    private static final int BODY_RADIUS;
    private static final int BODY_SIZE;
    public int anchorY;
    public long invulnerableTime;

    public Controller(Game game, GameCanvas input) {
        this.game = game;
        this.input = input;
        // -1 matches no mode, so the first setMode call always creates an actor.
        mode = -1;
        anchorY = 0;
    }

    public final void resetHealth() {
        health = 20;
        energy = 100;
    }

    public final void resetState() {
        stepTimer = 0;
        fireTimer = 0;
        chargeTimer = 0;
        shooting = charging = hit = false;
        invulnerableTime = 0L;
        energy = 100;
        // actor must already exist, so setMode has to run before this.
        actor.reset();
    }

    public final void update(long delta) {
        readInput();
        // Counts down and clamps at 0; while it is positive readInput clears every input flag.
        if (invulnerableTime > 0L) {
            invulnerableTime -= delta;
            if (invulnerableTime < 0L) {
                invulnerableTime = 0L;
            }
        }
        // Each dodge press costs one energy, and is refused once energy is down to 1.
        if (dodgeHeld && energy > 1) {
            actor.shoot();
            --energy;
        }
        if (mode == 0) {
            updateGround(delta);
        } else if (mode == 1) {
            updateAir(delta);
        } else {
            updateFlight(delta);
        }
        // energy regenerates slower in mode 0
        stepTimer = (int)((long) stepTimer + delta);
        if (mode == 0 && stepTimer >= 500 || mode != 0 && stepTimer >= 250) {
            if (energy < 100) {
                ++energy;
                if (energy > 100) {
                    energy = 100;
                }
            }
            stepTimer = 0;
        }
        // Actor moves after the velocities set above, so input acts in the same frame.
        actor.update(delta);
    }

    /**
     * Jump toggles shooting; while shooting, one energy is drained every 250 ms and shooting stops
     * at 0.
     */
    private void updateGround(long delta) {
        if (shooting) {
            fireTimer = (int)((long) fireTimer + delta);
            if (fireTimer >= 250) {
                --energy;
                if (energy <= 0) {
                    energy = 0;
                    ((Bird) actor).alerted = false;
                    shooting = false;
                }
                fireTimer = 0;
            }
            // Tested after the drain step, so a jump press during shooting always turns it off.
            if (jumpHeld) {
                shooting = false;
                ((Bird) actor).alerted = false;
            }
        } else if (jumpHeld && energy >= 1) {
            fireTimer = 0;
            shooting = true;
        }
        if (actionA) {
            ((Bird) actor).setFacing(0);
        }
        if (fireHeld) {
            ((Bird) actor).setFacing(2);
        }
        if (actionB) {
            ((Bird) actor).setFacing(1);
        }
        // Ground movement has no acceleration: velocity jumps straight to full thrust or 0.
        if (reverseHeld) {
            actor.velocityX = -1 * MAX_THRUST;
        } else if (forwardHeld) {
            actor.velocityX = MAX_THRUST;
        } else {
            actor.velocityX = 0;
        }
    }

    /**
     * Fire held drains two energy every 250 ms while charging lifts the turret; otherwise it eases
     * back toward the camera line.
     */
    private void updateAir(long delta) {
        if (actionA) {
            ((Turret3) actor).setGunIndex(0);
        }
        if (fireHeld) {
            ((Turret3) actor).setGunIndex(2);
        }
        if (actionB) {
            ((Turret3) actor).setGunIndex(1);
        }
        int tempVel = actor.velocityY;
        if (charging) {
            chargeTimer = (int)((long) chargeTimer + delta);
            if (chargeTimer >= 250) {
                energy -= 2;
                if (energy <= 0) {
                    energy = 0;
                    charging = false;
                    // Runs only on the tick energy runs out, taking one DECEL off an upward
                    // velocity.
                    if (tempVel < 0) {
                        tempVel += DECEL;
                        if (tempVel > 0) {
                            tempVel = 0;
                        }
                    }
                }
                chargeTimer = 0;
            }
            if (!fireHeld) {
                charging = false;
            }
        } else if (fireHeld && energy >= 2) {
            charging = true;
            chargeTimer = 0;
        }
        if (charging) {
            // 22528 is 88 px in fixed point; below that, charging pushes upward, capped at
            // MAX_TILT.
            if (actor.posY > 22528) {
                if (tempVel > -1 * MAX_TILT) {
                    tempVel -= DECEL;
                }
                if (tempVel < -1 * MAX_TILT) {
                    tempVel = -1 * MAX_TILT;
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
        } else if (Game.distance(actor.posY >> 8, game.groundLayer.layerIndex) > 2) {
            if (actor.posY >> 8 < game.groundLayer.layerIndex) {
                if (tempVel < MAX_TILT) {
                    tempVel += DECEL;
                }
                if (tempVel > MAX_TILT) {
                    tempVel = MAX_TILT;
                }
            } else {
                if (tempVel > -1 * MAX_TILT) {
                    tempVel -= DECEL;
                }
                if (tempVel < -1 * MAX_TILT) {
                    tempVel = -1 * MAX_TILT;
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
        // Holding a direction adds THRUST_STEP per update up to MAX_THRUST; released, DECEL brings
        // it to 0 without overshoot.
        if (reverseHeld) {
            if (tempVel > -1 * MAX_THRUST) {
                tempVel -= THRUST_STEP;
                if (tempVel < -1 * MAX_THRUST) {
                    tempVel = -1 * MAX_THRUST;
                }
            }
        } else if (forwardHeld) {
            if (tempVel < MAX_THRUST) {
                tempVel += THRUST_STEP;
                if (tempVel > MAX_THRUST) {
                    tempVel = MAX_THRUST;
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
        // Effect chance per update is 1 in 24 idle, 1 in 3 while moving or charging.
        int scratch = 24;
        if (charging || reverseHeld || forwardHeld) {
            scratch = 3;
        }
        if (Game.random(scratch) == 0) {
            int centerX = ((Turret3) actor).getCenterX();
            // scratch is reused to hold the center Y.
            scratch = ((Turret3) actor).getCenterY();
            game.nudgeCamera(centerX, scratch, -1 * BODY_RADIUS,
                    (BODY_SIZE >> 1) - Game.random(BODY_SIZE));
        }
        // A second effect fires with chance 1 in 24 while dodging, or 1 in 100 otherwise.
        if (!dodgeHeld || Game.random(24) != 0) {
            if (Game.random(100) != 0) return;
        }
        scratch = actor.posX + actor.emitter.x;
        int spawnY = actor.posY + actor.emitter.y;
        int driftX = (BODY_RADIUS >> 1) - Game.random(BODY_RADIUS);
        int driftY = (BODY_SIZE >> 1) - Game.random(BODY_SIZE);
        game.nudgeCamera(scratch, spawnY, driftX, driftY);
    }

    /**
     * Same as updateAir without charging, aimed at Y = 172 minus actor height.
     */
    private void updateFlight(long delta) {
        int tempVel = actor.velocityY;
        if (Game.distance(actor.posY >> 8, 172 - actor.getHeight()) > 2) {
            if (actor.posY >> 8 < 172 - actor.getHeight()) {
                if (tempVel < MAX_TILT) {
                    tempVel += DECEL;
                }
                if (tempVel > MAX_TILT) {
                    tempVel = MAX_TILT;
                }
            } else {
                if (tempVel > -1 * MAX_TILT) {
                    tempVel -= DECEL;
                }
                if (tempVel < -1 * MAX_TILT) {
                    tempVel = -1 * MAX_TILT;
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
        if (reverseHeld) {
            if (tempVel > -1 * MAX_THRUST) {
                tempVel -= THRUST_STEP;
                if (tempVel < -1 * MAX_THRUST) {
                    tempVel = -1 * MAX_THRUST;
                }
            }
        } else if (forwardHeld) {
            if (tempVel < MAX_THRUST) {
                tempVel += THRUST_STEP;
                if (tempVel > MAX_THRUST) {
                    tempVel = MAX_THRUST;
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
        int scratch = 24;
        if (charging || reverseHeld || forwardHeld) {
            scratch = 3;
        }
        if (Game.random(scratch) == 0) {
            int centerX = ((Hero) actor).getCenterX();
            scratch = ((Hero) actor).getCenterY();
            game.nudgeCamera(centerX, scratch, -1 * BODY_RADIUS,
                    (BODY_SIZE >> 1) - Game.random(BODY_SIZE));
        }
        if (!dodgeHeld || Game.random(24) != 0) {
            if (Game.random(100) != 0) return;
        }
        scratch = actor.posX + actor.emitter.x;
        int spawnY = actor.posY + actor.emitter.y;
        int driftX = (BODY_RADIUS >> 1) - Game.random(BODY_RADIUS);
        int driftY = (BODY_SIZE >> 1) - Game.random(BODY_SIZE);
        game.nudgeCamera(scratch, spawnY, driftX, driftY);
    }

    private void readInput() {
        if (invulnerableTime > 0L) {
            // Input flags are cleared while invulnerable, so the actor coasts on its current
            // velocities.
            dodgeHeld = actionB = actionA = jumpHeld = fireHeld = false;
            forwardHeld = reverseHeld = false;
        } else {
            // key bit masks as produced by the canvas' key mapping
            if (!game.lockSteering) {
                reverseHeld = input.isHeld(32)
                        || input.isHeld(2048);
                forwardHeld = input.isHeld(64)
                        || input.isHeld(8192);
            }
            if (!game.lockJump) {
                // Jump and dodge use presses so one press acts once; steering and fire use held
                // state.
                jumpHeld = input.isPressed(16)
                        || input.isPressed(32768);
            }
            if (!game.lockFire) {
                fireHeld = input.isHeld(8)
                        || input.isHeld(512);
                actionA = input.isPressed(256);
                actionB = input.isPressed(1024);
            }
            if (!game.lockDodge) {
                dodgeHeld = input.isPressed(4)
                        || input.isPressed(4096);
            }
        }
    }

    public final void render(Graphics g) {
        actor.draw(g);
    }

    public final void setMode(int newMode) {
        if (mode != newMode) {
            mode = newMode;
            // Reads the muzzle Y with facing 0, then restores the original facing.
            if (mode == 0) {
                actor = game.units.obtainUnit(4, 1);
                int d = ((Bird) actor).emitter.direction;
                ((Bird) actor).setFacing(0);
                anchorY = actor.posY + actor.emitter.y;
                ((Bird) actor).setFacing(d);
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
     * While shooting with energy left, a hit costs one energy instead of health.
     */
    public final void takeDamage(int damage) {
        hit = true;
        if (shooting && energy > 0) {
            if (!game.invincible) {
                --energy;
            }
            if (mode == 0) {
                ((Bird) actor).alerted = true;
                ((Bird) actor).frameTimer = 0;
            }
        } else {
            if (!game.invincible) {
                health -= damage;
            }
            // Buzz length grows with damage: 2 damage gives 300 ms.
            game.buzz(damage * 150);
            if (game.buzzing && health > 0) {
                Vibrator.vibrate2(damage * 150);
            }
            // Health at or below 0 empties energy and scatters actor.explosionCount explosions over the
            // sprite.
            if (health <= 0) {
                energy = 0;
                game.buzz(1200L);
                if (game.buzzing) {
                    Vibrator.vibrate2(1200);
                }
                Frame sprite = actor.getSprite();
                int left = actor.posX + (sprite.offsetX << 8);
                int top = actor.posY + (sprite.offsetY << 8);
                int right = left + (sprite.image.getWidth() << 8);
                int bottom = top + (sprite.image.getHeight() << 8);

                // scatter explosions over the actor's sprite
                for (int n = 0; n < actor.explosionCount; ++n) {
                    PositionedUnit explosion = game.explosions.obtain(actor.explosionKind);
                    int offsetX = Game.random(right - left);
                    int offsetY = Game.random(bottom - top);
                    // Subtracts half the explosion's size so each one is centered on its random
                    // point.
                    explosion.setPosition(
                            left + offsetX
                                    - (explosion.maxRight >> 1 << 8),
                            top + offsetY
                                    - (explosion.maxBottom >> 1 << 8));
                    game.add(explosion);
                }
                game.onPlayerDown();
            }
        }
    }

    public final int getMode() {
        // Mode 0 gives facing, mode 1 gun index, anything else 2.
        return mode == 0 ? ((Bird) actor).facing
                : (mode == 1 ? ((Turret3) actor).gunIndex : 2);
    }

    static {
        // Fixed-point movement constants shared by every mode.
        MAX_THRUST = Game.scaleX(24);
        THRUST_STEP = Game.scaleX(3);
        DECEL = Game.scaleY(2);
        MAX_TILT = Game.scaleY(12);
        BODY_RADIUS = Game.scaleX(6);
        BODY_SIZE = Game.scaleY(6);
    }
}
