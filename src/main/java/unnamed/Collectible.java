package unnamed;

public final class Collectible extends Projectile {
  private Frame image;

  public Collectible(Game game, int direction) {
    super( game, 14, direction );
    if( direction == 0 ) {
	  this.game.units.cache.add( 86 );
    } else {
	  this.game.units.cache.add( 87 );
    }
    image = this.game.units.cache.load()[0];

    // With direction 0 and 1 picking opposite DIRECTION_SIGNS entries, the direction also sets
    // which way it travels.
    velocityX = Game.scaleX( 15 * DIRECTION_SIGNS[direction] );
    explosionCount = 3;
    explosionKind = 4;
  }

  public Collectible(Collectible collectible) {
    super( collectible );
    this.image = collectible.image;
  }

  public final void reset() {
    super.reset();
    // vertically centred on the hero
    setPosition( posX, game.player.actor.posY + ((game.player.actor.getHeight() - getHeight()) / 2 << 8) );
    hitPoints = 1;
  }

  public final void update(long elapsed) {
    super.update( elapsed );

    if( game.player.hitTest( posX, posY, getWidth() << 8, getHeight() << 8 ) ) {
      game.player.takeDamage( 6 );
      // Consumed only on contact with the hero; the takeDamage(6) amount is fixed and does not depend
      // on hitPoints.
      takeDamage( hitPoints );
    }
  }

  public final Frame getSprite() {
    return image;
  }
}
