package unnamed;

// The Projectile class covers all shooting objects.
public abstract class Projectile extends MovingObject {

	public Emitter spec;
	public int kind, direction, charge, layout, count, offset, targetGroup;
	public boolean active;
	
	public Projectile(Game game, int kind, int direction) {
		super(game);
		spec = new Emitter(game, this);
		this.kind = kind;
		this.direction = direction;
		layout = 0;
		count = 3;
		offset = 1;
		targetGroup = -1;
		active = false;
	}
	
	public Projectile(Projectile o) {
		super(o);
		spec = new Emitter(o.spec, this);
		kind = o.kind;
		direction = o.direction;
		charge = o.charge;
		layout = o.layout;
		count = o.count;
		offset = o.offset;
		targetGroup = o.targetGroup;
		active = o.active;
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
	 * Damage beyond the remaining charge is not counted. Offset rises by at most charge, and that
	 * offset later adds to the score.
	 */
	public void consume(int damage) {
		if(charge >= damage) {
			charge -= damage;
			offset += damage;
		}
		else {
			offset += charge;
			charge = 0;
		}
		// Any hit that brings the charge to zero or below destroys the object.
		if(charge <= 0)
			fire();
	}
	
	public final void fire() {
		// Add score points.
		game.score += offset + spec.power;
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
		// Fill up all positions, up to the object's emitter count.
		PositionedUnit bullet;
		// The debris positions are fixed point, shifted left by 8, like the object's own position.
		for(int i = 0; i < count; i++) {
			bullet = game.explosions.obtain(layout);
			// Drop the item from anywhere between left and right limits, minus its half-width.
			int dropX = x + Game.random(limitX - x) - (bullet.maxRight >> 1 << 8);
			int dropY;
			if(layout == 1) {
				// Align the item to the bottom of the object.
				dropY = posY + (getSprite().offsetY + getHeight() << 8) - (bullet.maxBottom << 8);
			}
			else {
				// Drop the item from anywhere between upper and lower limits, minus its half-height.
				dropY = y + Game.random(limitY - y) - (bullet.maxBottom >> 1 << 8);
			}
			// Place the object on the set location.
			bullet.setPosition(dropX, dropY);
			game.add(bullet);
		}
		// A targetGroup of -2 or less means no item drops. A value of -1 means a random roll, and
		// any value of 0 or more forces that item type.
		if(targetGroup > -2) {
			ItemPickup item = null;
			if(targetGroup == -1) {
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
				item = game.items.acquire(targetGroup);
			if(item != null) {
				// Center the item on the object.
				item.setPosition(posX + (getWidth() - item.getWidth() << 8 >> 1),
					posY + (getHeight() - item.getHeight() << 8 >> 1));
				game.add(item);
			}
		}
	}
	
	public void resetSpec() {
		spec.fire();
	}
	
	public final void placeAt(int maxTop, int limit) {
		// The shift applies to the whole sum, since + binds tighter than <<.
		int newY = maxTop + Game.random(limit) << 8;
		setPosition(posX, newY);
	}
	
}
