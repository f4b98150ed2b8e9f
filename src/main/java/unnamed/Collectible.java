package unnamed;

public final class Collectible extends Projectile {
  private Frame image;

  public Collectible(Game game, int level) {
    super( game, 14, level );
    if( level == 0 ) {
	  this.game.actors.images.add( 86 );
    } else {
	  this.game.actors.images.add( 87 );
    }
    image = this.game.actors.images.load()[0];

    // With level 0 and 1 picking opposite directionSign entries, the level also sets which way the
    // pickup travels.
    velocityX = Game.scaleX( 15 * directionSign[level] );
    strength = 3;
    layer = 4;
  }

  public Collectible(Collectible collectible) {
    super( collectible );
    this.image = collectible.image;
  }

  public final void reset() {
    super.reset();
    // vertically centred on the hero
    setPosition( x, game.hero.sprite.y + ((game.hero.sprite.getHeight() - getHeight()) / 2 << 8) );
    value = 1;
  }

  public final void update(long ptime) {
    super.update( ptime );

    int ix = x,
        iy = y,
        iw = getWidth() << 8,
        ih = getHeight() << 8;
    if( game.hero.intersects( ix, iy, iw, ih ) ) {
      game.hero.collect( 6 );
      // Consumed only on contact with the hero; the collect(6) amount is fixed and does not depend
      // on value.
      consume( value );
    }
  }

  public final Frame getSprite() {
    return image;
  }
}
