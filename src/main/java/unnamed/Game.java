/*
 * Drives the game as a state machine: START opens the menu, MENU waits for the panel and a choice,
 * LOADING advances the templates and the episode's layer once per update, PLAY updates the layer,
 * player, units, bullets, effects and items, and OVER counts down to the menu. While active,
 * units, bullets, effects and items sit in four Vectors, and each goes back to its factory or pool
 * when finished. The episode, missionNumber / 5, picks the scenery layer, the player's mode, the
 * music and the boss.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The one Scene the canvas keeps: it runs the menu, loads a mission step by step, plays it and
 * shows the game over. Positions are 8-bit fixed point, times are milliseconds.
 */
public final class Game extends Scene {
    // states of the scene
    static final int START = 0;
    static final int MENU = 1;
    static final int LOADING = 2;
    static final int PLAY = 3;
    static final int OVER = 4;

    // menu actions
    private static final int CAMPAIGN = 0;
    static final int SURVIVAL = 2;
    private static final int EXIT = 3;

    /**
     * Boss unit type of each episode: alps, ocean, highway.
     */
    private static final int[] BOSSES = {16, 18, 23};
    /**
     * Five missions per episode across three episodes, so missionNumber / 5 always indexes BOSSES
     * and layers within bounds.
     */
    private static final int MISSIONS = 15;
    /**
     * Survival completes the same mission this many times before moving on to the next episode.
     */
    private static final int SURVIVAL_STAGES = 3;

    /**
     * Mission lengths in updates, indexed by mission number; templates.loadMission fills them.
     */
    public static int[] missionLengths = new int[MISSIONS];
    private static final Random RANDOM = new Random();

    public Controller player;
    public UnitFactory units;
    public BulletFactory bullets;
    public ExplosionFactory explosions;
    public ParticlePool items;
    public MissionTemplates templates;
    public MiscInfo sceneryLoader;
    public SceneryLayer groundLayer;
    private SceneryLayer[] layers;

    public int score;
    public int kills;
    public int firstDropChance;
    public int secondDropChance;
    public int thirdDropChance;
    public boolean paused;
    public boolean gameOver;
    public int frameCount;
    /**
     * Mission number; the episode is missionNumber / 5.
     */
    public int missionNumber;
    public int survivalStage;
    public boolean dirty;
    public boolean invincible;
    public boolean lockSteering;
    public boolean lockShield;
    public boolean lockAim;
    public boolean lockFire;
    /**
     * 0 plays the campaign, 2 survival.
     */
    public int mode;
    /**
     * Vibration setting; shake shakes the view either way.
     */
    public boolean vibrationOn = true;
    public Image selectionImage;

    Vector unitList = new Vector();
    private Vector bulletList = new Vector();
    private Vector effectList = new Vector();
    private Vector itemList = new Vector();

    private MenuPanel menuPanel;
    private MenuGroup menu;
    private int selected;
    private int chosen;
    int state;
    /**
     * Updates of PLAY since the mission started; compared with the mission length and shown as the
     * progress bar.
     */
    private int missionPos;
    private boolean bossSpawned;
    /**
     * Raised by a boss while it enters and lowered when it arrives; canSpawn reports its opposite.
     */
    private boolean approaching;
    /**
     * Milliseconds of shake left; while positive, paint jitters the play area.
     */
    private long shakeTime;
    /**
     * Milliseconds left on the end screen before the menu returns.
     */
    private long overTime;

    public Game(GameCanvas owner) {
        super(owner);
        units = new UnitFactory(this);
        bullets = new BulletFactory(this);
        explosions = new ExplosionFactory(this);
        items = new ParticlePool(this);
        templates = new MissionTemplates(this);
        sceneryLoader = new MiscInfo();
        player = new Controller(this, owner);
        // Indexed by episode, in the same order as BOSSES.
        layers = new SceneryLayer[]{new ScrollingBackground(this), new OceanScene(this), new HighwayScene(this)};
        menuPanel = new MenuPanel(this);
        menu = new MenuGroup("main");
        menu.addItem(new MenuItem("Play", CAMPAIGN));
        menu.addItem(new MenuItem("Survival", SURVIVAL));
        menu.addItem(new MenuItem("Exit", EXIT));
        // The first update from START opens the menu.
        state = START;
    }

    public final void update(long elapsed) {
        // Pausing freezes the menu and loading completely; in PLAY and OVER updatePlay still runs
        // so the layer can keep moving.
        if (paused && state < PLAY) {
            return;
        }
        switch (state) {
            case START:
                showMenu();
                break;
            case MENU:
                menuPanel.update(elapsed);
                updateMenu();
                break;
            // Because of the &&, the layer advances only on updates where the templates report
            // they are done loading, and the mission starts once both return true together.
            case LOADING:
                // one loading step per update; the current layer holds the episode's scenery
                if (templates.advanceLoad() && groundLayer.advance()) {
                    startMission();
                }
                break;
            default:
                updatePlay(elapsed);
                break;
        }
    }

    private void showMenu() {
        state = MENU;
        selected = 0;
        // A chosen value of -1 means no item has been picked yet.
        chosen = -1;
        menuPanel.show();
        // Track 3 plays under the menu; the episodes use tracks 0 to 2, the campaign end 4 and
        // defeat 6.
        playMusic(3);
    }

    /**
     * The panel's settled flag is raised once a slide has finished; a choice waits for the panel to
     * slide out before it acts.
     */
    private void updateMenu() {
        if (chosen >= 0) {
            if (menuPanel.settled) {
                choose(chosen);
            }
            return;
        }
        if (!menuPanel.settled) {
            return;
        }
        if (owner.isPressed(8)) {
            // Adding size - 1 before the modulo steps back with wrap-around: with three items, 0
            // becomes (0 + 2) % 3 = 2.
            selected = (selected + menu.size() - 1) % menu.size();
        } else if (owner.isPressed(16)) {
            selected = (selected + 1) % menu.size();
        } else if (owner.isPressed(4 | 4096 | 0x80000)) {
            chosen = menu.getItem(selected).action;
            menuPanel.hide();
        }
    }

    private void choose(int action) {
        if (action == EXIT) {
            quit();
            return;
        }
        mode = action;
        // A new game clears score, kills and survival progress and restores health; both modes
        // start from mission 0.
        score = 0;
        kills = 0;
        survivalStage = 0;
        player.resetHealth();
        loadMission(0);
    }

    void loadMission(int mission) {
        // Only the mission number and layer are set here; the mission itself is built by
        // startMission once loading has finished.
        missionNumber = mission;
        groundLayer = layers[missionNumber / 5];
        state = LOADING;
    }

    /**
     * The actor is made before the layer is cleared, since the layers place themselves by it.
     */
    private void startMission() {
        // Whatever the previous mission left active goes back to its pool first.
        releaseAll();
        player.setMode(missionNumber / 5);
        player.resetState();
        templates.reset();
        // This fills missionLengths[missionNumber], which updatePlay and paintHud read from the
        // first update of PLAY.
        templates.loadMission(missionNumber);
        groundLayer.clear();
        missionPos = 0;
        frameCount = 0;
        bossSpawned = false;
        approaching = false;
        gameOver = false;
        state = PLAY;
        playMusic(missionNumber / 5);
    }

    private void releaseAll() {
        // Taking element 0 until the list is empty releases each entry once; the same pattern
        // clears all four lists.
        while (unitList.size() > 0) {
            units.releaseUnit((Projectile)unitList.elementAt(0));
            unitList.removeElementAt(0);
        }
        while (bulletList.size() > 0) {
            bullets.release((Bullet)bulletList.elementAt(0));
            bulletList.removeElementAt(0);
        }
        while (effectList.size() > 0) {
            explosions.recycle((PositionedUnit)effectList.elementAt(0));
            effectList.removeElementAt(0);
        }
        while (itemList.size() > 0) {
            items.release((ItemPickup)itemList.elementAt(0));
            itemList.removeElementAt(0);
        }
    }

    private void updatePlay(long elapsed) {
        // frameCount advances even while paused, since it is counted before the pause check.
        ++frameCount;
        // the layer goes on while paused: each layer decides what of it still moves
        groundLayer.update(elapsed, frameCount);
        if (paused) {
            return;
        }
        if (shakeTime > 0) {
            shakeTime -= elapsed;
        }
        // After game over the player is no longer updated, drawn or hit, but everything else plays
        // on.
        if (!gameOver) {
            player.update(elapsed);
        }
        for (int i = 0; i < unitList.size(); ++i) {
            Projectile unit = (Projectile)unitList.elementAt(i);
            unit.update(elapsed);
            if (unit.finished) {
                // Stepping i back after a removal makes the loop look again at the index that now
                // holds the next element.
                unitList.removeElementAt(i--);
                units.releaseUnit(unit);
            }
        }
        updateBullets(elapsed);
        for (int i = 0; i < effectList.size(); ++i) {
            PositionedUnit effect = (PositionedUnit)effectList.elementAt(i);
            effect.update(elapsed);
            if (effect.finished) {
                effectList.removeElementAt(i--);
                explosions.recycle(effect);
            }
        }
        for (int i = 0; i < itemList.size(); ++i) {
            ItemPickup item = (ItemPickup)itemList.elementAt(i);
            item.update(elapsed);
            // Only an unfinished item can be collected, and only while the player is alive.
            if (!gameOver && !item.finished && hits(item, player.actor)) {
                item.applyPickup();
            }
            if (item.finished) {
                itemList.removeElementAt(i--);
                items.release(item);
            }
        }
        // On the end screen actors keep moving but mission progress stops; after the 3000 ms set
        // by nextMission or onPlayerDown the menu returns.
        if (state == OVER) {
            overTime -= elapsed;
            if (overTime <= 0) {
                showMenu();
            }
            return;
        }
        ++missionPos;
        templates.tick(missionPos);
        // the last mission of an episode brings its boss half way through
        if (missionNumber % 5 == 4 && !bossSpawned && missionPos > missionLengths[missionNumber] / 2) {
            // bossSpawned limits each mission to one boss; for example mission 9 is in episode 1,
            // so BOSSES[1] = 18 spawns once missionPos passes half of missionLengths[9].
            bossSpawned = true;
            obtainUnit(BOSSES[missionNumber / 5], 1);
        }
        // A mission ends only when its length has passed, the templates report idle and every
        // unit, a boss included, has been released.
        if (missionPos > missionLengths[missionNumber] && templates.isIdle() && unitList.size() == 0) {
            nextMission();
        }
    }

    /**
     * Player bullets (target 0) hit units, the others hit the player; a bullet that reaches the
     * bottom ends there.
     */
    private void updateBullets(long elapsed) {
        for (int i = 0; i < bulletList.size(); ++i) {
            Bullet bullet = (Bullet)bulletList.elementAt(i);
            bullet.update(elapsed);
            if (!bullet.finished) {
                // Target 0 marks a player bullet; it damages at most one unit per update because
                // the loop breaks after the first hit.
                if (bullet.targetIndex == 0) {
                    for (int n = 0; n < unitList.size(); ++n) {
                        Projectile unit = (Projectile)unitList.elementAt(n);
                        if (!unit.finished && hits(bullet, unit)) {
                            unit.takeDamage(bullet.damage);
                            bullet.onHit();
                            break;
                        }
                    }
                } else if (!gameOver && hits(bullet, player.actor)) {
                    player.takeDamage(bullet.damage);
                    bullet.onHit();
                }
                // A bullet that just hit may already be finished, so onEnd is called only for one
                // still active at the bottom.
                if (!bullet.finished && bullet.reachedBottom()) {
                    bullet.onEnd();
                }
            }
            if (bullet.finished) {
                bulletList.removeElementAt(i--);
                bullets.release(bullet);
            }
        }
    }

    private boolean hits(Actor actor, Actor target) {
        // The actor's box is its position plus its sprite offset, with its size, all in fixed
        // point; the target decides overlap. For example posX 2560 (10 px) with offsetX -3 gives a
        // left edge of 2560 - 768 = 1792 (7 px).
        Frame frame = actor.getSprite();
        return target.overlaps(actor.posX + (frame.offsetX << 8), actor.posY + (frame.offsetY << 8),
                actor.getWidth() << 8, actor.getHeight() << 8);
    }

    /**
     * The campaign goes on to the next mission and back to the menu after the last; survival
     * plays the stages of an episode, then the next episode, round and round.
     */
    private void nextMission() {
        // For example, survival on mission 0 reloads mission 0 after the first and second
        // completions; the third sets survivalStage back to 0 and loads (0 + 5) % 15 = 5, and from
        // mission 10 it wraps back to 0.
        if (mode == SURVIVAL) {
            if (++survivalStage >= SURVIVAL_STAGES) {
                survivalStage = 0;
                loadMission((missionNumber + 5) % MISSIONS);
            } else {
                loadMission(missionNumber);
            }
        } else if (missionNumber + 1 < MISSIONS) {
            loadMission(missionNumber + 1);
        } else {
            // The campaign's end uses OVER with gameOver still false, so the HUD shows the success
            // message.
            state = OVER;
            overTime = 3000;
            playMusic(4);
        }
    }

    public final void paint(Graphics g) {
        // The whole 132 by 176 screen is cleared to black every frame.
        g.setClip(0, 0, 132, 176);
        g.setColor(0);
        g.fillRect(0, 0, 132, 176);
        g.setFont(KeyCodeMap.smallFont);
        if (state == MENU || state == START) {
            paintMenu(g);
        } else if (state == LOADING) {
            g.setColor(0xFFFFFF);
            g.drawString("Loading", 66, 88, Graphics.HCENTER | Graphics.BASELINE);
        } else {
            int dx = 0;
            int dy = 0;
            // random(3) - 1 gives -1, 0 or 1, so the play area moves at most one pixel each way;
            // the HUD is drawn after the translation is undone and stays still.
            if (shakeTime > 0) {
                dx = random(3) - 1;
                dy = random(3) - 1;
            }
            g.translate(dx, dy);
            paintPlay(g);
            g.translate(-dx, -dy);
            paintHud(g);
        }
    }

    private void paintMenu(Graphics g) {
        menuPanel.paint(g);
        int x = menuPanel.getPanelX() + menuPanel.getPanelWidth() / 2;
        int lineHeight = KeyCodeMap.smallFont.getHeight() + 4;
        // The items are centred vertically in the panel, each line being the font height plus 4
        // pixels.
        int y = menuPanel.getPanelTop() + (menuPanel.getPanelHeight() - lineHeight * menu.size()) / 2;
        for (int i = 0; i < menu.size(); ++i, y += lineHeight) {
            if (i == selected) {
                g.drawImage(selectionImage, x, y + lineHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            g.setColor(0xFFFFFF);
            g.drawString(menu.getItem(i).text, x, y + 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    private void paintPlay(Graphics g) {
        // Later draws land on top: layer, back bubbles, units, player, items, bullets, effects,
        // then front bubbles over everything in the ocean.
        OceanScene ocean = groundLayer instanceof OceanScene ? (OceanScene)groundLayer : null;
        groundLayer.draw(g);
        if (ocean != null) {
            ocean.drawBackBubbles(g);
        }
        paintAll(g, unitList);
        if (!gameOver) {
            player.render(g);
        }
        paintAll(g, itemList);
        paintAll(g, bulletList);
        paintAll(g, effectList);
        if (ocean != null) {
            ocean.drawFrontBubbles(g);
        }
    }

    private void paintAll(Graphics g, Vector actors) {
        for (int i = 0; i < actors.size(); ++i) {
            ((Actor)actors.elementAt(i)).draw(g);
        }
    }

    /**
     * Health on the left bar, energy on the long middle one, mission progress on the right.
     */
    private void paintHud(Graphics g) {
        // Health is measured out of 20 and energy out of 100.
        paintBar(g, BoxTable.HEALTH_BAR, player.health, 20);
        paintBar(g, BoxTable.ENERGY_BAR, player.energy, 100);
        paintBar(g, BoxTable.PROGRESS_BAR, missionPos, missionLengths[missionNumber]);
        g.setColor(0xFFFFFF);
        g.drawString(String.valueOf(score), 130, 9, Graphics.RIGHT | Graphics.TOP);
        if (state == OVER) {
            g.drawString(gameOver ? "Game over" : "Well done", 66, 88, Graphics.HCENTER | Graphics.BASELINE);
        }
    }

    private void paintBar(Graphics g, int[] box, int value, int max) {
        g.setColor(0x404040);
        g.fillRect(box[0], box[1], box[2], box[3]);
        g.setColor(0x40E040);
        // The fill is clamped: a negative value draws nothing, one above max a full bar, and a max
        // of 0 is taken as 1 so the division cannot fail; for example a 40 pixel box with health
        // 15 of 20 fills 40 * 15 / 20 = 30 pixels.
        g.fillRect(box[0], box[1], box[2] * Math.max(0, Math.min(value, max)) / Math.max(1, max), box[3]);
    }

    public final void show() {
        paused = false;
    }

    public final void hide() {
        paused = true;
    }

    /**
     * Unlike hide, pause also stops all music; show only clears the flag.
     */
    public final void pause() {
        paused = true;
        owner.bgm.stopAll();
    }

    private void playMusic(int track) {
        SoundPlayer bgm = owner.bgm;
        // Every loaded track is unloaded before the new one loads; if loading fails nothing is
        // played, and without a player the call does nothing.
        if (bgm != null) {
            bgm.unloadAll();
            if (bgm.load(track)) {
                bgm.play(track, -1);
            }
        }
    }

    public final void add(PositionedUnit effect) {
        effectList.addElement(effect);
    }

    public final void add(ItemPickup item) {
        itemList.addElement(item);
    }

    public final void addBullet(Bullet bullet) {
        bulletList.addElement(bullet);
    }

    public final Projectile obtainUnit(int code, int side) {
        Projectile unit = units.obtainUnit(code, side);
        // Adding it to unitList makes it part of updates, drawing, collisions and the mission-end
        // check.
        unitList.addElement(unit);
        return unit;
    }

    /**
     * No new template starts while a boss makes its way in.
     */
    public final boolean canSpawn() {
        return !approaching;
    }

    public final void notifyApproach() {
        approaching = true;
    }

    public final void notifyArrival() {
        approaching = false;
    }

    /**
     * Bubbles rise from the player's craft; only the ocean has them.
     */
    public final void spawnBubble(int x, int y, int velocityX, int velocityY) {
        // On other layers the request is dropped.
        if (groundLayer instanceof OceanScene) {
            ((OceanScene)groundLayer).spawnBubble(x, y, velocityX, velocityY);
        }
    }

    public final void onPlayerDown() {
        // The guard makes only the first call count, so a repeated call restarts neither the 3000
        // ms countdown nor the defeat music.
        if (!gameOver) {
            gameOver = true;
            state = OVER;
            overTime = 3000;
            playMusic(6);
        }
    }

    public final void shake(long duration) {
        shakeTime = duration;
    }

    public final int getHeight() {
        return 176;
    }

    /**
     * The ground line the highway hero runs on and the alps units stand on.
     */
    public final int getGroundY() {
        return 172;
    }

    /**
     * Muzzle height of the mode-0 player, fixed point.
     */
    public final int getPlayerMuzzleY() {
        return player.muzzleY;
    }

    /**
     * First line under the HUD.
     */
    public final int getPlayfieldTop() {
        return 12;
    }

    public static final int random(long n) {
        // Masking the sign bit keeps the remainder non-negative, so the result lies in 0 to n - 1;
        // random(3) gives 0, 1 or 2, and n of 0 or less gives 0.
        if (n <= 0) {
            return 0;
        }
        return (int)((RANDOM.nextInt() & 0x7FFFFFFFL) % n);
    }

    public static final int signOf(int value) {
        return value > 0 ? 1 : (value < 0 ? -1 : 0);
    }

    public static final int distance(int a, int b) {
        return Math.abs(a - b);
    }

    /**
     * The art is drawn for the 132 pixel wide screen this build runs on, so the scale is 1.
     */
    public static final int scaleX(int value) {
        return value;
    }

    /**
     * The art is drawn for the 176 pixel high screen this build runs on, so the scale is 1.
     */
    public static final int scaleY(int value) {
        return value;
    }
}
