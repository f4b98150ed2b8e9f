/*
 * Checks units, emitters, bullets and the object pools against one Game built once before all
 * tests. Tests that change the player mode through play set it back to mode 0 at the end, because
 * game state carries from one test to the next. Pools are checked by releasing an object and
 * obtaining again, and movement by driving update with chosen frame times.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Units, emitters, bullets and the pools, run through a real Game.
 */
public class UnitsTest {
    private static Game game;

    @BeforeClass
    public static void startGame() {
        Emu.start();
        game = new Game(new GameCanvas(null));
        game.groundLayer = new OceanScene(game);
        // no display to vibrate and no player death in the tests
        game.vibrationOn = false;
        game.invincible = true;
        game.player.resetHealth();
        play(0);
    }

    /**
     * The mode is set before the state reset, so the reset builds the player for the new mode; the
     * first test relies on mode 1 giving a Turret3 actor.
     */
    private static void play(int mode) {
        game.player.setMode(mode);
        game.player.resetState();
    }

    @Test
    public void emitterLaunchesItsBulletFromTheMuzzle() {
        play(1);
        Turret3 turret = (Turret3)game.player.actor;
        turret.setGunIndex(1);
        // the launch takes the bullet just released to the pool
        Bullet bullet = game.bullets.obtain(turret.emitter);
        game.bullets.release(bullet);
        turret.shoot();
        assertEquals(11, bullet.type);
        assertEquals(1, bullet.direction);
        assertEquals(0, bullet.targetIndex);
        assertEquals(turret.emitter.bulletSpeed, bullet.velocityX);
        bullet.update(1);
        assertEquals(turret.posX + turret.emitter.x, bullet.posX);
        // The offset is half the bullet height in the same scaled units as 131 << 8, since height
        // << 7 equals (height << 8) / 2.
        assertEquals(turret.posY + turret.emitter.y - (bullet.getHeight() << 7), bullet.posY);
        play(0);
    }

    @Test
    public void homingBulletTurnsTowardThePlayer() {
        Bullet bullet = game.bullets.obtain(game.units.obtainUnit(3, 1).emitter);
        assertTrue(bullet instanceof HomingBullet);
        // A bullet at x 0 must turn right and one at 131 << 8 must turn left, so the player lies
        // between them.
        bullet.setup(0, 0, 0, 256, 1, true);
        bullet.update(1);
        assertTrue(bullet.velocityX > 0);
        bullet.setup(131 << 8, 0, 0, 256, 1, true);
        bullet.update(1);
        assertTrue(bullet.velocityX < 0);
    }

    @Test
    public void poolsGiveBackWhatWasReleased() {
        Projectile unit = game.units.obtainUnit(2, 0);
        game.units.releaseUnit(unit);
        assertSame(unit, game.units.obtainUnit(2, 0));
        PositionedUnit effect = game.explosions.obtain(4);
        game.explosions.recycle(effect);
        assertSame(effect, game.explosions.obtain(4));
        ItemPickup item = game.items.acquire(0);
        game.items.release(item);
        // Type 1 gets back the item released as type 0, so this pool reuses items whatever the
        // type argument.
        assertSame(item, game.items.acquire(1));
    }

    @Test
    public void bossBounceTurnsBackAtTheEdgeAfterALongFrame() throws Exception {
        // a 150 ms frame carries the bounce past the right edge; the next short one turns it back
        Projectile boss = game.units.obtainUnit(16, 1);
        Field bounceX = BouncingSprite.class.getDeclaredField("bounceX");
        bounceX.setAccessible(true);
        // Subtraction binds before the shift, so this is (132 - width) << 8; a width of 32 gives
        // 25600.
        int edge = 132 - boss.getWidth() << 8;
        // The 500-frame cap ends the loop even if the bounce never reaches the edge.
        for (int n = 0; n < 500 && bounceX.getInt(boss) < edge; n++) {
            boss.update(150);
        }
        boss.update(1);
        assertTrue(bounceX.getInt(boss) < edge);
        game.units.releaseUnit(boss);
    }

    @Test
    public void everyTypeIsObtainedUpdatedAndDrawnInEveryMode() {
        Graphics g = Image.createImage(132, 176).getGraphics();
        for (int mode = 0; mode < 3; mode++) {
            play(mode);
            // 3 modes × 24 types × 2 sides give 144 units, each run for up to 200 frames of 50 ms
            // or until finished.
            for (int type = 0; type < 24; type++) {
                for (int side = 0; side < 2; side++) {
                    Projectile unit = game.units.obtainUnit(type, side);
                    assertEquals(type, unit.kind);
                    for (int n = 0; n < 200 && !unit.finished; n++) {
                        unit.update(50);
                        unit.draw(g);
                    }
                    game.units.releaseUnit(unit);
                }
            }
        }
        play(0);
    }
}
