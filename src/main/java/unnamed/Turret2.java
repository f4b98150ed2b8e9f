package unnamed;

// A turret that slides onto the screen, fires bursts of shots for a while
// and then leaves again.
public final class Turret2 extends BlinkSprite {

	/**
	 * Timers for the firing phase, all in milliseconds: firingTime counts time since firing began,
	 * cycleTime the pause since the last burst, burstTime the time since the last shot, burstCount
	 * the shots already fired in the current burst.
	 */
	private int firingTime, phase, cycleTime, burstTime, burstCount;
	// Pause between bursts in milliseconds.
	private int cycleLength = 3000;
	// Time between each shot of a burst in milliseconds.
	private int burstInterval = 250;

	/**
	 * Speed is scaled once, when the class loads, so every turret shares the same value.
	 */
	private static final int baseSpeed = Game.scaleX(12);

	public Turret2(Game game, int direction) {
		super(game, 21, direction);
		// Load the additional images used by the turret.
		if(direction == 1) {
			game.units.cache.add(37);
			game.units.cache.add(38);
			game.units.cache.add(39);
		}
		else {
			game.units.cache.add(40);
			game.units.cache.add(41);
			game.units.cache.add(42);
		}
		// Frames come back in request order, so the three requests above must stay in the order
		// main, base, overlay.
		Frame[] frames = game.units.cache.load();
		mainFrame = frames[0];
		baseFrame = frames[1];
		overlayFrame = frames[2];
		// Set up the emitter.
		emitter.bulletType = 7;
		emitter.bulletSpeed = Game.scaleX(18);
		emitter.direction = direction;
		emitter.damage = 3;
		// Put the emitter at the player's muzzle height.
		int y = game.getPlayerMuzzleY() - ((game.getGroundY() - overlayFrame.image.getHeight() - overlayFrame.offsetY << 8) + 1024);
		// Fit it to the turret's front edge.
		if(direction == 1)
			emitter.setPosition((mainFrame.offsetX + mainFrame.image.getWidth()) << 8, y);
		else
			emitter.setPosition(mainFrame.offsetX << 8, y);
		// Set explosion values.
		explosionKind = 1;
		explosionCount = 3;
	}
	
	public Turret2(Turret2 model) {
		super(model);
	}
	
	public final void reset() {
		super.reset();
		// Refit turret on the screen.
		setPosition(posX, (game.getGroundY() - overlayFrame.image.getHeight() - overlayFrame.offsetY << 8) + 1024);
		velocityX = baseSpeed * DIRECTION_SIGNS[direction];
		hitPoints = 3;
		// Reset movement phase.
		firingTime = 0;
		phase = 0;
	}
	
	public final void update(long delta) {
		super.update(delta);
		// Handle movement phases.
		switch(phase) {
			// Approaching.
			case 0:
				if(direction == 1) {
					if(posX + (mainFrame.offsetX << 8) >= 0) {
						velocityX = 0;
						// Set initial values.
						firingTime = 0;
						cycleTime = cycleLength;
						burstTime = Game.random(burstInterval);
						burstCount = 0;
						// Start firing.
						phase++;
					}
				}
				else {
					// This threshold is in unscaled pixels, while the direction 1 branch compares
					// fixed point values against zero.
					if(((posX >> 8) + mainFrame.offsetX + mainFrame.image.getWidth()) < 132) {
						velocityX = 0;
						// Set initial values.
						firingTime = 0;
						cycleTime = cycleLength;
						burstTime = Game.random(burstInterval);
						burstCount = 0;
						// Start firing.
						phase++;
					}
				}
				break;
			// Firing in bursts.
			case 1:
				// Increment total time spent in this phase.
				firingTime += delta;
				// Switch to leaving phase if enough time is reached.
				if(firingTime >= 9000) {
					// Reversing the approach velocity sends the turret back the way it came. The
					// burst logic below still runs in this update.
					velocityX = -1 * baseSpeed * DIRECTION_SIGNS[direction];
					phase++;
				}
				// A burstCount of zero means the turret is pausing between bursts. Any other value
				// means a burst is in progress.
				if(burstCount == 0) {
					// Increment the pause time.
					cycleTime += delta;
					// Start a burst once the pause has passed.
					if(cycleTime >= cycleLength) {
						// The first shot of a burst fires here, which is why burstCount starts at
						// 1 and not 0.
						burstCount = 1;
						burstTime = 0;
						cycleTime = 0;
						shoot();
					}
				}
				else {
					// Increment total during burst time.
					burstTime += delta;
					// Fire another shot when burst interval is past.
					if(burstTime >= burstInterval) {
						shoot();
						// Increment total burst shots fired.
						burstCount++;
						burstTime = 0;
						// Reset the burst if desired count is reached.
						if(burstCount >= 4) {
							cycleTime = 0;
							burstCount = 0;
						}
					}
				}
				break;
		}
	}
	
}
