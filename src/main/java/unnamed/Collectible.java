package unnamed;

public final class Collectible extends Projectile {
  private Frame image;

  public Collectible(Game game, int level) {
    super( game, 14, level );
    if( level == 0 ) {
	  this.game.units.cache.add( 86 );
    } else {
	  this.game.units.cache.add( 87 );
    }
    image = this.game.units.cache.load()[0];

    // With level 0 and 1 picking opposite DIRECTION_SIGNS entries, the level also sets which way the
    // pickup travels.
    velocityX = Game.scaleX( 15 * DIRECTION_SIGNS[level] );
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

  public final void update(long ptime) {
    super.update( ptime );

    int ix = posX,
        iy = posY,
        iw = getWidth() << 8,
        ih = getHeight() << 8;
    if( game.player.hitTest( ix, iy, iw, ih ) ) {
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
