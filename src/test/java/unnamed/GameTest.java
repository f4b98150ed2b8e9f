/*
 * Plays the game without a window. Each test starts the emulator, builds a canvas, takes its Game
 * by reflection and advances it in fixed 40 ms updates, sending key codes through the canvas. The
 * helpers build on each other: step ticks, press taps a key and ticks once, and playUntil waits
 * for a state. choose picks a menu line, while playing and standingUnit set up a quiet first
 * mission. Several tests shorten missions by clearing the template queue and unit list or by
 * writing the static missionLengths table.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The shell and the Game, driven through GameCanvas with Siemens key codes as the loop drives it.
 */
public class GameTest {
    private GameCanvas canvas;
    private Game game;

    @Before
    public void start() {
        Emu.start();
        canvas = new GameCanvas(null);
        game = Emu.game(canvas);
        game.vibrationOn = false;
    }

    private void step(int updates) {
        for (int i = 0; i < updates; ++i) {
            // Each call is one 40 ms frame, so 25 calls cover one second of game time.
            canvas.update(40);
        }
    }

    private void press(int keyCode) {
        // Press and release both reach the canvas before the single update, so a tap lasts less
        // than one frame.
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        step(1);
    }

    private void playUntil(int state) {
        // The wait is capped at 200 updates, eight seconds of game time; the assertion then
        // reports the state actually reached.
        for (int i = 0; i < 200 && game.state != state; ++i) {
            step(1);
        }
        assertEquals(state, game.state);
    }

    /**
     * Waits for the menu to slide in, moves down to a line and selects it.
     */
    private void choose(int line) {
        playUntil(Game.MENU);
        // 15 updates give the menu 600 ms. Then -60 is sent once per line and -26 selects.
        step(15);
        for (int i = 0; i < line; ++i) {
            press(-60);
        }
        press(-26);
    }

    /**
     * Ends the mission at once: nothing queued, nothing left, length passed.
     */
    private void finishMission() {
        game.templates.reset();
        game.unitList.removeAllElements();
        // With nothing queued or alive and a zero length, the next update counts the mission as
        // done; playUntil then waits through loading until play resumes.
        Game.missionLengths[game.missionNumber] = 0;
        step(1);
        playUntil(Game.PLAY);
    }

    @Test
    public void midletStartsOnTheMenuAndExitEndsIt() throws Exception {
        // The MIDlet runs its own threads here, so the test polls with sleeps instead of calling
        // update.
        new ru.lanvetia.general.MIDlet();
        for (int i = 0; i < 100 && ru.lanvetia.general.MIDlet.getDisplay().getCurrent() == null; ++i) {
            Thread.sleep(20);
        }
        GameCanvas shown = (GameCanvas)ru.lanvetia.general.MIDlet.getDisplay().getCurrent();
        // 132 by 176 is the screen size of the emulated device profile.
        assertEquals(132, shown.getWidth());
        assertEquals(176, shown.getHeight());
        Game running = Emu.game(shown);
        for (int i = 0; i < 100 && running.state != Game.MENU; ++i) {
            Thread.sleep(20);
        }
        assertEquals(Game.MENU, running.state);
        // A one-second pause lets the menu settle, and each key is held 200 ms so the running loop
        // sees it. Two downs and a select must leave the Game paused.
        Thread.sleep(1000);
        int[] keys = {-60, -60, -26};
        for (int i = 0; i < keys.length; ++i) {
            shown.keyPressed(keys[i]);
            Thread.sleep(200);
            shown.keyReleased(keys[i]);
        }
        for (int i = 0; i < 100 && !running.paused; ++i) {
            Thread.sleep(20);
        }
        assertTrue(running.paused);
    }

    @Test
    public void playLoadsTheFirstMissionWhichSpawnsItsUnits() {
        choose(0);
        playUntil(Game.PLAY);
        assertEquals(0, game.mode);
        assertTrue(game.groundLayer instanceof ScrollingBackground);
        assertTrue(game.player.actor instanceof Bird);
        // Up to 600 updates, 24 seconds, are allowed for the first spawn. The spawned unit's kind
        // and direction must match a slot in the loaded templates.
        for (int i = 0; i < 600 && game.unitList.size() == 0; ++i) {
            step(1);
        }
        Projectile unit = (Projectile)game.unitList.elementAt(0);
        assertTrue(game.templates.hasSlot(unit.kind, unit.direction));
    }

    @Test
    public void eachEpisodeHasItsSceneryAndPlayer() {
        choose(0);
        // Missions 5 and 10 open the second and third episodes. In each one, holding -62 for 10
        // updates must increase the actor's posX.
        int[] missions = {5, 10};
        Class[] layers = {OceanScene.class, HighwayScene.class};
        Class[] actors = {Turret3.class, Hero.class};
        for (int i = 0; i < missions.length; ++i) {
            game.loadMission(missions[i]);
            playUntil(Game.PLAY);
            assertEquals(layers[i], game.groundLayer.getClass());
            assertEquals(actors[i], game.player.actor.getClass());
            int x = game.player.actor.posX;
            canvas.keyPressed(-62);
            step(10);
            canvas.keyReleased(-62);
            assertTrue(game.player.actor.posX > x);
        }
    }

    @Test
    public void hidingPausesAndShowingResumes() {
        Projectile unit = standingUnit();
        // Five updates after hideNotify must leave posX unchanged, and one update after showNotify
        // must move the unit.
        unit.velocityX = 256;
        int x = unit.posX;
        canvas.hideNotify();
        step(5);
        assertEquals(x, unit.posX);
        canvas.showNotify();
        step(1);
        assertTrue(unit.posX > x);
    }

    /**
     * The first mission, with nothing coming.
     */
    private void playing() {
        choose(0);
        playUntil(Game.PLAY);
        game.templates.reset();
    }

    /**
     * A standing unit in the first mission, with nothing else coming.
     */
    private Projectile standingUnit() {
        playing();
        // The unit from obtainUnit(7, 1) is stopped so that it stays where a test puts it.
        Projectile unit = game.obtainUnit(7, 1);
        unit.velocityX = 0;
        return unit;
    }

    @Test
    public void playerShotsKillAUnitForScore() {
        Projectile unit = standingUnit();
        Actor bird = game.player.actor;
        // Multiplying a width by 128 gives half of it in 8-bit fixed point, so this centres the
        // unit under the bird. A bird 20 wide and a unit 10 wide give an offset of (20 - 10) * 128
        // = 1280, which is 5 pixels.
        unit.setPosition(bird.posX + bird.getWidth() * 128 - unit.getWidth() * 128, 40 << 8);
        // This leaves the unit one hit point. Each round taps fire and waits 10 updates for the
        // shot to travel.
        unit.takeDamage(unit.hitPoints - 1);
        assertFalse(unit.finished);
        for (int i = 0; i < 20 && !unit.finished; ++i) {
            press(-26);
            step(10);
        }
        assertTrue(unit.finished);
        assertEquals(1, game.kills);
        assertTrue(game.score > 0);
    }

    @Test
    public void enemyShotsCostHealthAndHealthAtZeroEndsTheGame() {
        Projectile unit = standingUnit();
        unit.emitter.direction = 3;
        // The unit is placed at the player's x with its emitter at its bottom edge, so a
        // direction-3 shot reaches the player within 100 updates. Health must drop by exactly the
        // emitter's damage.
        unit.setPosition(game.player.actor.posX, 60 << 8);
        unit.emitter.setPosition(0, unit.getHeight() << 8);
        int health = game.player.health;
        unit.emitter.fire();
        for (int i = 0; i < 100 && game.player.health == health; ++i) {
            step(1);
        }
        assertEquals(health - unit.emitter.damage, game.player.health);
        // Losing all remaining health must set gameOver at once, and the game must then return to
        // the menu.
        game.player.takeDamage(game.player.health);
        assertTrue(game.gameOver);
        playUntil(Game.MENU);
    }

    @Test
    public void inTheAlpsTheShieldTakesAHitOnEnergy() {
        playing();
        // In the first mission, -60 turns the shield on; a hit of 2 must then cost one energy and
        // leave health unchanged.
        press(-60);
        assertTrue(game.player.shieldOn);
        int health = game.player.health;
        int energy = game.player.energy;
        game.player.takeDamage(2);
        assertEquals(health, game.player.health);
        assertEquals(energy - 1, game.player.energy);
    }

    @Test
    public void anItemThePlayerTouchesIsPickedUpAndHealthStopsAtTwenty() {
        playing();
        Actor bird = game.player.actor;
        // Starting from 19, the first kind-1 item raises health to 20 and the second leaves it at
        // 20. Each item is placed on the bird, so one update is enough for the touch.
        game.player.health = 19;
        for (int i = 0; i < 2; ++i) {
            ItemPickup item = game.items.acquire(1);
            item.setPosition(bird.posX, bird.posY);
            game.add(item);
            step(1);
            assertTrue(item.finished);
            assertEquals(20, game.player.health);
        }
    }

    @Test
    public void anEpisodesLastMissionBringsItsBossOnceAndWaitsForIt() {
        choose(0);
        // Invincibility keeps the player alive while each boss waits. Missions 4, 9 and 14 close
        // the three episodes, and with length 4, 20 updates must bring exactly one unit, the boss.
        // Finishing the boss moves to the next mission, or to OVER after the last.
        game.invincible = true;
        int[] bosses = {16, 18, 23};
        for (int i = 0; i < bosses.length; ++i) {
            game.loadMission(i * 5 + 4);
            playUntil(Game.PLAY);
            game.templates.reset();
            game.unitList.removeAllElements();
            Game.missionLengths[game.missionNumber] = 4;
            step(20);
            assertEquals(1, game.unitList.size());
            Projectile boss = (Projectile)game.unitList.elementAt(0);
            assertEquals(bosses[i], boss.kind);
            assertEquals(i * 5 + 4, game.missionNumber);
            boss.finished = true;
            step(1);
            assertTrue(game.missionNumber == i * 5 + 5 || game.state == Game.OVER);
        }
    }

    @Test
    public void theCampaignEndsAfterTheFifteenthMission() {
        choose(0);
        game.loadMission(14);
        playUntil(Game.PLAY);
        game.templates.reset();
        Game.missionLengths[14] = 0;
        // the boss comes at once; without it the mission ends
        step(1);
        // Removing the boss once the length has passed must end the campaign in OVER without
        // gameOver.
        game.unitList.removeAllElements();
        step(1);
        assertEquals(Game.OVER, game.state);
        assertFalse(game.gameOver);
        playUntil(Game.MENU);
    }

    @Test
    public void aFinishedMissionLoadsTheNext() {
        choose(0);
        playUntil(Game.PLAY);
        finishMission();
        assertEquals(1, game.missionNumber);
    }

    @Test
    public void survivalPlaysStageAfterStage() {
        choose(1);
        playUntil(Game.PLAY);
        assertEquals(2, game.mode);
        finishMission();
        assertEquals(0, game.missionNumber);
        assertEquals(1, game.survivalStage);
        finishMission();
        finishMission();
        assertEquals(5, game.missionNumber);
        assertEquals(0, game.survivalStage);
    }
}
