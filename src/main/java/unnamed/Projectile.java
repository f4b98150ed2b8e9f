package unnamed;

// The Projectile class covers all shooting objects.
public abstract class Projectile extends MovingObject {

	public Emitter emitter;
	public int kind, direction, hitPoints, explosionKind, explosionCount, points, dropItem;
	public boolean playerOwned;
	
	public Projectile(Game game, int kind, int direction) {
		super(game);
		emitter = new Emitter(game, this);
		this.kind = kind;
		this.direction = direction;
		explosionKind = 0;
		explosionCount = 3;
		points = 1;
		dropItem = -1;
		playerOwned = false;
	}
	
	public Projectile(Projectile o) {
		super(o);
		emitter = new Emitter(o.emitter, this);
		kind = o.kind;
		direction = o.direction;
		hitPoints = o.hitPoints;
		explosionKind = o.explosionKind;
		explosionCount = o.explosionCount;
		points = o.points;
		dropItem = o.dropItem;
		playerOwned = o.playerOwned;
	}
	
	@Override
	public void reset() {
		super.reset();
		if(direction == 1)
			setPosition(-1 * getWidth() << 8, posY);
		else
			setPosition(33792, posY);
	}
	
	/**
	 * Damage beyond the remaining hit points is not counted. Points rise by at most the hit points
	 * left, and they later add to the score.
	 */
	public void takeDamage(int damage) {
		if(hitPoints >= damage) {
			hitPoints -= damage;
			points += damage;
		}
		else {
			points += hitPoints;
			hitPoints = 0;
		}
		// Any hit that brings the hit points to zero or below destroys the object.
		if(hitPoints <= 0)
			destroy();
	}
	
	public final void destroy() {
		// Add score points.
		game.score += points + emitter.damage;
		// Add kills.
		game.kills++;
		// Mark object as such.
		finished = true;
		Frame frame = getSprite();
		int x = posX + (frame.offsetX << 8);
		int y = posY + (frame.offsetY << 8);
		// Set the lower-right limit corner.
		int limitX = x + (frame.image.getWidth() << 8);
		int limitY = y + (frame.image.getHeight() << 8);
		// Fill up all positions, up to the object's explosion count.
		PositionedUnit debris;
		// The debris positions are fixed point, shifted left by 8, like the object's own position.
		for(int i = 0; i < explosionCount; i++) {
			debris = game.explosions.obtain(explosionKind);
			// Place the explosion anywhere between left and right limits, minus its half-width.
			int debrisX = x + Game.random(limitX - x) - (debris.maxRight >> 1 << 8);
			int debrisY;
			if(explosionKind == 1) {
				// Align the explosion to the bottom of the object.
				debrisY = posY + (getSprite().offsetY + getHeight() << 8) - (debris.maxBottom << 8);
			}
			else {
				// Place the explosion anywhere between upper and lower limits, minus its half-height.
				debrisY = y + Game.random(limitY - y) - (debris.maxBottom >> 1 << 8);
			}
			// Place the object on the set location.
			debris.setPosition(debrisX, debrisY);
			game.add(debris);
		}
		// A dropItem of -2 or less means no item drops. A value of -1 means a random roll, and
		// any value of 0 or more forces that item type.
		if(dropItem > -2) {
			ItemPickup item = null;
			if(dropItem == -1) {
				// The chances add up, so a roll from 0 to 99 picks the first band it falls in. If
				// all the chances together stay below 99, some rolls drop nothing.
				int roll = Game.random(100);
				if(roll <= game.firstDropChance)
					item = game.items.acquire(0);
				else if(roll <= game.firstDropChance + game.secondDropChance)
					item = game.items.acquire(1);
				else if(roll <= game.firstDropChance + game.secondDropChance + game.thirdDropChance)
					item = game.items.acquire(2);
			}
			else
				item = game.items.acquire(dropItem);
			if(item != null) {
				// Center the item on the object.
				item.setPosition(posX + (getWidth() - item.getWidth() << 8 >> 1),
					posY + (getHeight() - item.getHeight() << 8 >> 1));
				game.add(item);
			}
		}
	}
	
	public void shoot() {
		emitter.fire();
	}
	
	public final void placeAt(int top, int range) {
		// The shift applies to the whole sum, since + binds tighter than <<.
		setPosition(posX, top + Game.random(range) << 8);
	}
	
}
