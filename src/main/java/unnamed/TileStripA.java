/*
 * Builds a seven-frame animation from the game's explosion loader, showing frames 0 to 6 in order
 * for 75 time units each. The constructor also raises maxRight and maxBottom to the furthest right
 * and bottom edge any frame reaches, offsets included.
 */
package unnamed;

public final class TileStripA extends PositionedUnit {

  public TileStripA(Game game) {
    super( game, 0 );

    final int[] sequence = { 0, 1, 2, 3, 4, 5, 6 };
    final int[] durations = { 75, 75, 75, 75, 75, 75, 75 };
    final int[] imageIds = { 0, 1, 2, 3, 4, 5, 6 };

    this.game.explosions.loader.addAll( imageIds );
    Frame[] images = this.game.explosions.loader.load();
    for( int i = 0; i < imageIds.length; i++ ) {
      // load returns frames in queue order, so images[i] matches imageIds[i].
      if( (images[i].offsetX + images[i].image.getWidth()) > maxRight ) {
        maxRight = images[i].offsetX + images[i].image.getWidth();
      }
      if( (images[i].offsetY + images[i].image.getHeight()) > maxBottom ) {
        maxBottom = images[i].offsetY + images[i].image.getHeight();
      }
    }
    setFrames( images, sequence, durations );
  }

  public TileStripA(TileStripA source) {
    super( source );
  }
}
