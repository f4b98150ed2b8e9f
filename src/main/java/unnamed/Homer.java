package unnamed;

// A dropping turret that fires once when it passes the player's vehicle.
public final class Homer extends AnimatedSprite {

	public boolean fired;
	
	public Homer(Game game, int direction) {
		super(game, 1, direction);
		// Load the homer image.
		if(direction == 0)
			game.units.cache.add(91);
		else
			game.units.cache.add(92);
		frame = game.units.cache.load()[0];
		// Set movement values.
		velocityX = Game.scaleX(36 * DIRECTION_SIGNS[direction]);
		// Set up the emitter.
		emitter.bulletType = 7;
		emitter.bulletSpeed = Game.scaleY(36);
		emitter.setPosition(getWidth() / 2 << 8, getHeight() << 8);
		emitter.direction = 3;
		emitter.damage = 3;
	}
	
	public Homer(Homer o) {
		super(o);
	}
	
	public final void reset() {
		super.reset();
		// Place at a random height.
		placeAt(game.getPlayfieldTop(), Game.scaleY(24));
		fired = false;
		hitPoints = 1;
	}
	
	public final void update(long delta) {
		super.update(delta);
		if(!fired) {
			// If moving right and passing the vehicle...
			if(velocityX > 0 && posX + emitter.x >= game.player.actor.posX + (game.player.actor.getSprite().offsetX << 8) + game.player.actor.emitter.x) {
				// Save old values.
				int savedX = emitter.x;
				// Set new values.
				emitter.setPosition((game.player.actor.posX + (game.player.actor.getSprite().offsetX << 8) + game.player.actor.emitter.x) - posX, emitter.y);
				emitter.fire();
				// Restore old values.
				emitter.setPosition(savedX, emitter.y);
				// Only fire once.
				fired = true;
			}
			// If moving left and passing the vehicle...
			if(velocityX < 0 && posX + emitter.x <= game.player.actor.posX + (game.player.actor.getSprite().offsetX << 8) + game.player.actor.emitter.x) {
				// Save old values.
				int savedX = emitter.x;
				// Set new values.
				emitter.setPosition((game.player.actor.posX + (game.player.actor.getSprite().offsetX << 8) + game.player.actor.emitter.x) - posX, emitter.y);
				emitter.fire();
				// Restore old values.
				emitter.setPosition(savedX, emitter.y);
				// Only fire once.
				fired = true;
			}
		}
	}

}
