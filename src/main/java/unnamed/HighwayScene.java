/*
 * Scrolling highway background that loads its images in stages through advance, moves several
 * repeating strips at different speeds in update, and paints them back to front in draw. Bushes,
 * posts and fences each keep a ring of pre-randomized slots holding an image index and, for bushes
 * and posts, a random gap. A pixel offset and a start index move left through the ring, and the
 * slot that leaves the screen is re-rolled and reused as the new tail. advance must return true
 * before update or draw, since they read the arrays it fills.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HighwayScene extends SceneryLayer
{
  /**
   * The strip offsets are the x of the first visible entry, kept at or below 0 and wrapped once an
   * entry fully leaves the screen.
   */
  private int groundOffset, bushOffset, postOffset,
            fenceOffset, carOffset, groundTileWidth, hillWidth, bushMinWidth,
            postMinWidth, fenceMinWidth;
  
  private Image skyTile, horizonTile, groundTile, carBodyImage, carLightImage, litLightImage,
                litBodyImage, signLeftImage, signRightImage;
  private Image[] bushImages;
  private Frame[] postImages;
  private Frame[] fenceImages;
  
  /**
   * Each row holds an image index and an extra random gap drawn after that image; bushIndex is the
   * ring slot drawn first, at bushOffset.
   */
  private int[][] bushLayout;
  private int bushCount, bushIndex;
  private int[][] postLayout;
  private int postCount, postIndex;
  private int[] fenceLayout;
  private int fenceCount, fenceIndex;
  
  private Image hillImage;
  private int hillOffset;
  private int stage;
  private Image cornerImage;
  private int litCarIndex;
  private boolean carIdle;
  private boolean lightOn;
  private int phaseTimer;
  private int flickerTimer;
  
  
  public HighwayScene(Game game)
  {
    super(game);
    enabled = false;
    imageBank = new SpriteLoader();
  }
  
  
  /**
   * Each call runs one loading stage and returns false; the call after stage 3 resets stage to 0
   * and returns true, so callers loop until true.
   */
  public final boolean advance()
  {
    switch (stage)
    {
      case 0:
        // stay on this stage until the base layer is loaded
        if (!super.advance())
          --stage;
        
        break;
      
      case 1:
        game.sceneryLoader.add(2);
        // The first frame from the scenery loader is used as the hill.
        hillImage = game.sceneryLoader.load()[0].image;
        hillWidth = hillImage.getWidth();
        
        imageBank.add(11);
        imageBank.add(10);
        imageBank.add(12);
        
        imageBank.add(14);
        imageBank.add(15);
        imageBank.add(16);
        imageBank.add(13);
        
        imageBank.add(7);
        imageBank.add(8);
        
        imageBank.add(26);
        imageBank.add(27);
        imageBank.add(9);
        
        // Frames are read by position: 0 to 8 are the sky, horizon, ground, car body, car light,
        // lit light, lit body and the two signs, 9 and 10 are the bushes, and 11 is the corner.
        Frame[] frames = imageBank.load();
        imageBank.clear();
        skyTile = frames[0].image;
        horizonTile = frames[1].image;
        groundTile = frames[2].image;
        carBodyImage = frames[3].image;
        carLightImage = frames[4].image;
        litLightImage = frames[5].image;
        litBodyImage = frames[6].image;
        signLeftImage = frames[7].image;
        signRightImage = frames[8].image;
        // The hill is drawn bottom-anchored at this y, one third of the ground tile's height above
        // the screen bottom.
        groundLineY = 176 - (groundTile.getHeight() / 3);
        bushImages = new Image[2];
        bushImages[0] = frames[9].image;
        bushImages[1] = frames[10].image;
        cornerImage = frames[11].image;
        
        groundTileWidth = groundTile.getWidth();
        // Other objects stand on the top edge of the ground tile.
        objectBaseY = 176 - groundTile.getHeight();
        // Starting at the screen width makes the loop find the narrowest bush; if every bush is
        // wider, 132 stays.
        bushMinWidth = 132;
        
        for (int i = 0; i < bushImages.length; ++i)
          if (bushImages[i].getWidth() < bushMinWidth)
            bushMinWidth = bushImages[i].getWidth();
      
        // Enough slots to cover the screen with the narrowest image, plus two for entries that are
        // partly visible at the edges; a narrowest width of 20 gives 132 / 20 + 2 = 8.
        bushCount = 132 / bushMinWidth + 2;
        bushLayout = new int[bushCount][2];
        bushIndex = 0;
        
        for (int i = 0; i < bushCount; ++i) // pre-randomized layouts
        {
          bushLayout[i][0] = Game.random(bushImages.length);
          bushLayout[i][1] = Game.random(bushMinWidth);
        }
        
        break;
      
      case 2:
        imageBank.add(17);
        imageBank.add(18);
        imageBank.add(19);
        imageBank.add(20);
        
        imageBank.add(21);
        imageBank.add(22);
        imageBank.add(23);
        imageBank.add(24);
        
        imageBank.add(25);
        postImages = imageBank.load();
        imageBank.clear();
        postMinWidth = 132;
        
        for (int i = 0; i < postImages.length; i++)
          if (postImages[i].image.getWidth() < postMinWidth)
            postMinWidth = postImages[i].image.getWidth();
      
        // Same ring sizing as the bushes, using the narrowest post image.
        postCount = 132 / postMinWidth + 2;
        postLayout = new int[postCount][2];
        postIndex = 0;
        
        for (int i = 0; i < postCount; ++i)
        {
          postLayout[i][0] = Game.random(postImages.length);
          postLayout[i][1] = Game.random(postMinWidth);
        }
        
        break;
      
      case 3:
        imageBank.add(0);
        imageBank.add(1);
        imageBank.add(2);
        imageBank.add(3);
        imageBank.add(4);
        imageBank.add(5);
        imageBank.add(6);
        fenceImages = imageBank.load();
        imageBank.clear();
        fenceMinWidth = 132;
        
        for (int i = 0; i < fenceImages.length; ++i)
          if (fenceImages[i].image.getWidth() < fenceMinWidth)
            fenceMinWidth = fenceImages[i].image.getWidth();
      
        fenceCount = 132 / fenceMinWidth + 2;
        // Fences have no gap between them, so each slot stores only an image index.
        fenceLayout = new int[fenceCount];
        fenceIndex = 0;
        
        for (int i = 0; i < fenceCount; ++i)
          fenceLayout[i] = Game.random(fenceImages.length);
            
        // litCarIndex picks which car in the row is lit; it counts down each time the car row
        // wraps by 64 pixels.
        litCarIndex = 4 + Game.random(2);
        carIdle = true;
        lightOn = false;
        phaseTimer = Game.random(800);
        flickerTimer = 0;
        break;
      
      default:
        stage = 0;
        return true;
    }
    
    ++stage;
    return false;
  }
  
  
  /**
   * Resets every strip to its start but only pulls the hill forward, never back.
   */
  public final void clear()
  {
    super.clear();
    groundOffset = 0;
    carOffset = 0;
    bushOffset = 0;
    postOffset = 0;
    fenceOffset = 0;
    
    int playerRight;
    
    // pull the hill up to the player's right edge in steps of 5
    if ((playerRight = (game.player.actor.posX >> 8) + game.player.actor.getWidth()) > hillOffset + 5)
    {
      playerRight -= hillOffset;
      playerRight /= 5;
      playerRight *= 5;
      hillOffset += playerRight;
    }
  }
  
  
  public final void update(long elapsed, int frame)
  {
    super.update(elapsed, frame);
    
    // Bushes move 1 pixel per update. Once the first entry has fully left, the offset grows by its
    // width and gap so the next entry becomes first; a width of 20 with a gap of 5 takes the
    // offset from -20 to 5. The old slot is re-rolled to become the ring's tail.
    if (--bushOffset <= -1 * bushImages[bushLayout[bushIndex][0]].getWidth())
    {
      bushOffset += bushImages[bushLayout[bushIndex][0]].getWidth() + bushLayout[bushIndex][1];
      bushLayout[bushIndex][0] = Game.random(bushImages.length);
      bushLayout[bushIndex][1] = Game.random(bushMinWidth);
      bushIndex = (bushIndex < bushCount - 1) ? bushIndex + 1 : 0;
    }
    
    // Posts move at half the bush speed, and the fences below at a quarter.
    if (frame % 2 == 0)
    {
      if (--postOffset <= -1 * postImages[postLayout[postIndex][0]].image.getWidth())
      {
        postOffset += postImages[postLayout[postIndex][0]].image.getWidth() +
                      postLayout[postIndex][1];
        postLayout[postIndex][0] = Game.random(postImages.length);
        postLayout[postIndex][1] = Game.random(postMinWidth);
        postIndex = (postIndex < postCount - 1) ? postIndex + 1 : 0;
      }
    }
    
    if (frame % 4 == 0)
    {
      if (--fenceOffset <= -1 * fenceImages[fenceLayout[fenceIndex]].image.getWidth())
      {
        fenceOffset += fenceImages[fenceLayout[fenceIndex]].image.getWidth();
        fenceLayout[fenceIndex] = Game.random(fenceImages.length);
        fenceIndex = (fenceIndex < fenceCount - 1) ? fenceIndex + 1 : 0;
      }
    }
    
    // The hill scrolls 2 pixels per update, and the clamp below then pulls it up to the player
    // again.
    hillOffset -= 2;
    int playerRight;
    
    // While the game is over the clamp is skipped, so the hill just scrolls away.
    if (!game.gameOver &&
        (playerRight = (game.player.actor.posX >> 8) + game.player.actor.getWidth()) > hillOffset + 5)
    {
      playerRight -= hillOffset;
      playerRight /= 5;
      playerRight *= 5;
      hillOffset += playerRight;
    }
    
    groundOffset -= 2;
    
    // The ground tile repeats, so snapping back to 0 after one full tile width looks seamless.
    if (groundOffset <= -1 * groundTileWidth)
      groundOffset = 0;
    
    // The lit car's light flickers only during the active phase, toggling after each random delay.
    if (!carIdle)
    {
      flickerTimer -= elapsed;
      
      if (flickerTimer < 0)
      {
        lightOn = !lightOn;
        flickerTimer = Game.random(800);
      }
    }
    
    // Phases alternate: idle with the light off for up to random(800), then active with the light
    // on and flickering for up to random(1600), in the same units as elapsed.
    phaseTimer -= elapsed;
    
    if (phaseTimer <= 0)
    {
      if (carIdle)
      {
        carIdle = false;
        lightOn = true;
        phaseTimer = Game.random(1600);
        flickerTimer = Game.random(800);
      }
      else
      {
        carIdle = true;
        lightOn = false;
        phaseTimer = Game.random(800);
      }
    }
    
    // When the row has moved one car spacing, resetting to 0 puts car k-1 where car k was, so the
    // decrement keeps the same car lit. Once it runs past 0, a new car is chosen and the idle
    // phase restarts.
    if ((carOffset -= 2) <= -64)
    {
      carOffset = 0;
      
      if (--litCarIndex < 0)
      {
        litCarIndex = 4 + Game.random(2);
        carIdle = true;
        lightOn = false;
        phaseTimer = Game.random(800);
      }
    }
  }
  
  
  public final void draw(Graphics graphics)
  {
    // Painted back to front: the lower sky band, the horizon strip, the upper sky fill and tiles,
    // the corner, the signs, the base layer, then fences, posts, bushes, ground, cars and the
    // hill.
    graphics.setColor(0x6E00A7);
    // The lower sky band is 65 pixels tall and ends at the top of the ground tile.
    int skyBottom = 176 - groundTile.getHeight() - 65;
    graphics.fillRect(0, skyBottom, 132, 65);
    int horizonY = skyBottom - horizonTile.getHeight();
    
    for (int x = 0; x < 132; x += horizonTile.getWidth())
      graphics.drawImage(horizonTile, x, horizonY, Graphics.LEFT | Graphics.TOP);
    
    graphics.setColor(0x57009C);
    graphics.fillRect(0, skyTile.getHeight(), 132, horizonY - skyTile.getHeight());
    
    for (int x = 0; x < 132; x += skyTile.getWidth())
      graphics.drawImage(skyTile, x, 0, Graphics.LEFT | Graphics.TOP);
    
    graphics.drawImage(cornerImage, 132 - Game.scaleX(24), Game.scaleY(21),
                         Graphics.TOP | Graphics.RIGHT);
    // Splits the free width into three equal spaces for the left margin, the gap between the signs
    // and the right margin; 132 - 40 - 32 = 60 gives 20.
    int gap = 132 - signLeftImage.getWidth() - signRightImage.getWidth();
    gap /= 3;
    graphics.drawImage(signLeftImage, gap, 176 - groundTile.getHeight() - 65,
                         Graphics.TOP | Graphics.LEFT);
    graphics.drawImage(signRightImage, gap * 2 + signLeftImage.getWidth(),
                         176 - groundTile.getHeight() - 65,
                         Graphics.TOP | Graphics.LEFT);
    
    // The base layer is drawn after the signs, so it covers them.
    super.draw(graphics);
    
    // Each strip loop starts at its offset and ring index, advances by width plus gap and wraps
    // the index to 0, stopping once past the right edge.
    for (int x = fenceOffset, i = fenceIndex; x < 132;)
    {
      Image fence = fenceImages[fenceLayout[i]].image;
      graphics.drawImage(fence, x, 176 - groundTile.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
      x += fence.getWidth();
      i = (i < fenceCount - 1) ? ++i : 0;
    }
    
    for (int x = postOffset, i = postIndex; x < 132;)
    {
      Image post = postImages[postLayout[i][0]].image;
      graphics.drawImage(post, x, 176 - groundTile.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
      x += post.getWidth() + postLayout[i][1];
      i = (i < postCount - 1) ? ++i : 0;
    }
    
    for (int x = bushOffset, i = bushIndex; x < 132;)
    {
      Image bush = bushImages[bushLayout[i][0]];
      graphics.drawImage(bush, x, 176 - groundTile.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
      x += bush.getWidth() + bushLayout[i][1];
      i = (i < bushCount - 1) ? ++i : 0;
    }
    
    for (int x = groundOffset; x < 132; x += groundTileWidth)
      graphics.drawImage(groundTile, x, 176, Graphics.BOTTOM | Graphics.LEFT);
    
    int carIndex = 0;
    
    for (int x = carOffset; x < 132; x += 64)
    {
      if (lightOn && carIndex == litCarIndex)
      {
        graphics.drawImage(litBodyImage, x, 176 - groundTile.getHeight(),
                             Graphics.TOP | Graphics.LEFT);
        // Lights are right-anchored at half the ground tile's width from the car's left edge.
        graphics.drawImage(litLightImage, x + groundTile.getWidth() / 2,
                             176 - groundTile.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
      }
      else
      {
        graphics.drawImage(carBodyImage, x, 176 - groundTile.getHeight(),
                             Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(carLightImage, x + groundTile.getWidth() / 2,
                             176 - groundTile.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
      }
      
      ++carIndex;
    }
    
    // Hills are right-anchored on groundLineY, starting at hillOffset and stepping left by
    // hillWidth + 2 until they are off the left edge.
    for (int x = hillOffset; x >= -1 * hillWidth; x = x - hillWidth - 2)
      graphics.drawImage(hillImage, x, groundLineY, Graphics.BOTTOM | Graphics.RIGHT);
  }
}
