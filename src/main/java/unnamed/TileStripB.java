/*
 * Builds a seven-frame effect animation from the game's explosion loader, each frame shown 75 time
 * units. maxRight and maxBottom are raised to the largest offset plus size among the frames.
 */
package unnamed;

public final class TileStripB extends PositionedUnit {

  public TileStripB(Game game) {
    // TileStripB uses effect frames 29 to 35 and passes 6 to the base constructor where TileStripA
    // passes 0; otherwise the two match.
    super( game, 6 );
    
    final int[] sequence = { 0, 1, 2, 3, 4, 5, 6 };
    final int[] durations = { 75, 75, 75, 75, 75, 75, 75 };
    final int[] imageIds = { 29, 30, 31, 32, 33, 34, 35 };
    
    this.game.explosions.loader.addAll( imageIds );
    Frame[] images = this.game.explosions.loader.load();
    for( int i = 0; i < imageIds.length; i++ ) {
      // A frame at offsetX 3 that is 20 pixels wide raises maxRight to 23 if it was below that.
      if( (images[i].offsetX + images[i].image.getWidth()) > maxRight ) {
        maxRight = images[i].offsetX + images[i].image.getWidth();
      }
      if( (images[i].offsetY + images[i].image.getHeight()) > maxBottom ) {
        maxBottom = images[i].offsetY + images[i].image.getHeight();
      }
    }
    setFrames( images, sequence, durations );
  }

  public TileStripB(TileStripB tileStripB) {
    super( tileStripB );
  }
}
