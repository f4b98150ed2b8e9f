/*
 * Menu panel that slides down from y -176 to 0, sits still, and slides back up, drawing a
 * scrolling grid of random cells inside a border of images with sound and music icons. update
 * moves panelY 16 px per call while sliding, and scrolls the grid only while fully shown. The grid
 * is a 13 by 6 array of 32 by 16 px cells with a fixed-point offset (8 fractional bits). When the
 * offset passes one cell, the array shifts by a row or column and a fresh random line fills the
 * gap, so the pattern never runs out. show and hide start the slides, and settled reports when a
 * slide has ended.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuPanel
{
  /**
   * Indexed [row][column]; a true cell is painted filled and outlined.
   */
  private boolean[][] gridCells;
  private int gridCols;
  private int gridRows;
  private int gridOffsetX;
  private int gridOffsetY;
  /**
   * Per-update offset change in 1/256 px, held between -256 and 256, so at most 1 px per update.
   */
  private int scrollVelX;
  private int scrollVelY;
  /**
   * Per-axis phase: 1 speeds up to 256, 0 cruises until its timer reaches 10000, 2 slows to zero
   * and then picks a new random direction.
   */
  private int scrollPhaseX;
  private int scrollPhaseY;
  private int timerX;
  private int timerY;
  private Image titleImage;
  private Image subtitleImage;
  private Image leftImage;
  private Image rightImage;
  private Image soundOnImage;
  private Image soundOffImage;
  private Image musicOnImage;
  private Image musicOffImage;
  /**
   * 0 shown and scrolling, 1 sliding in, 2 sliding out, 3 hidden.
   */
  private int panelState;
  public boolean soundOn;
  public boolean musicOn;
  /**
   * Vertical offset in px of every part of the panel: -176 puts it fully above the screen, 0 fully
   * on it.
   */
  private int panelY;
  public boolean settled;
  
  public MenuPanel(Game game)
  {
    // The add order fixes each image's index in frames, so the assignments below depend on it.
    FrameLoader loader = new FrameLoader();
    loader.add(3);
    loader.add(4);
    loader.add(5);
    loader.add(2);
    loader.add(0);
    loader.add(1);
    loader.add(6);
    loader.add(7);
    loader.add(8);
    Frame[] frames = loader.load();
    loader.clear();
    this.leftImage = frames[0].image;
    this.rightImage = frames[1].image;
    this.titleImage = frames[2].image;
    this.subtitleImage = frames[3].image;
    this.soundOffImage = frames[4].image;
    this.soundOnImage = frames[5].image;
    this.musicOffImage = frames[6].image;
    this.musicOnImage = frames[7].image;
    // The ninth image is not kept here but handed to the game as its selection image.
    game.selectionImage = frames[8].image;
    // Starts hidden at -176; state 3 leaves the icon flags alone, so they are set just after.
    setPanelState(3);
    this.soundOn = false;
    this.musicOn = false;
    this.gridCols = 6;
    this.gridRows = 13;
    this.gridCells = new boolean[this.gridRows][this.gridCols];
    for (int i = 0; i < this.gridRows; i++) {
      for (int j = 0; j < this.gridCols; j++) {
        this.gridCells[i][j] = (Game.random(2) == 0);
      }
    }
    this.gridOffsetX = 0;
    this.gridOffsetY = 0;
    // Velocity starts at 1 or -1 in the speed-up phase: 1 grows by 16 per update to 257 after 16
    // updates and is clamped to 256.
    this.scrollVelX = (Game.random(2) == 0 ? -1 : 1);
    this.scrollVelY = (Game.random(2) == 0 ? -1 : 1);
    this.timerX = 0;
    this.timerY = 0;
    this.scrollPhaseX = 1;
    this.scrollPhaseY = 1;
  }
  
  public final void update(long elapsed)
  {
    switch (this.panelState)
    {
    case 0: 
      scrollGrid(elapsed);
      break;
    case 1: 
      // 176 / 16 = 11 updates from -176 to 0.
      this.panelY += 16;
      if (this.panelY >= 0) {
        setPanelState(0);
      }
      break;
    case 2: 
      this.panelY -= 16;
      if (this.panelY <= -176) {
        setPanelState(3);
      }
      break;
    }
  }
  
  public final void paint(Graphics g)
  {
    g.setColor(0);
    g.fillRect(getPanelX(), getPanelTop(), getPanelWidth(), getPanelHeight());
    int y = getPanelTop();
    int h = getPanelHeight();
    // When the panel is partly above the screen, the clip is cut to its visible part: for example,
    // a top of -40 with height 100 gives a clip from y 0 with height 60.
    if (y < 0)
    {
      h += y;
      y = 0;
    }
    g.setClip(getPanelX(), y, getPanelWidth(), h);
    for (int i = 0; i < this.gridRows; i++) {
      for (int j = 0; j < this.gridCols; j++) {
        if (this.gridCells[i][j])
        {
          boolean bottomEdge = true;
          boolean topEdge = true;
          boolean rightEdge = true;
          boolean leftEdge = true;
          g.setColor(0x50a05);
          int cellX = (this.gridOffsetX >> 8) + j * 32;
          // panelY is added so the grid moves with the panel while it slides.
          int cellY = (this.gridOffsetY >> 8) + this.panelY + i * 16;
          g.fillRect(cellX, cellY, 32, 16);
          // A side is outlined only where the neighbour is empty or the array ends, so touching
          // filled cells read as one outlined block.
          if (i > 0) {
            topEdge = !this.gridCells[(i - 1)][j];
          }
          if (i < this.gridRows - 1) {
            bottomEdge = !this.gridCells[(i + 1)][j];
          }
          if (j > 0) {
            leftEdge = !this.gridCells[i][(j - 1)];
          }
          if (j < this.gridCols - 1) {
            rightEdge = !this.gridCells[i][(j + 1)];
          }
          g.setColor(0x102010);
          if (rightEdge) {
            g.drawLine(cellX + 32, cellY, cellX + 32, cellY + 16);
          }
          if (topEdge) {
            g.drawLine(cellX, cellY, cellX + 32, cellY);
          }
          if (leftEdge) {
            g.drawLine(cellX, cellY, cellX, cellY + 16);
          }
          if (bottomEdge) {
            g.drawLine(cellX, cellY + 16, cellX + 32, cellY + 16);
          }
        }
      }
    }
    // Reset to the full 132 by 176 screen so the border images are not cut by the panel clip.
    g.setClip(0, 0, 132, 176);
    g.drawImage(this.titleImage, 0, this.panelY, Graphics.TOP | Graphics.LEFT);
    // Anchored at its bottom, so when shown it sits on the screen's bottom edge.
    g.drawImage(this.subtitleImage, 0, this.panelY + 176, Graphics.BOTTOM | Graphics.LEFT);
    g.drawImage(this.leftImage, 0, this.panelY + this.titleImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    g.drawImage(this.rightImage, 132, this.panelY + this.titleImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
    if (this.soundOn) {
      g.drawImage(this.soundOnImage, this.leftImage.getWidth(), this.panelY, Graphics.TOP | Graphics.LEFT);
    } else {
      g.drawImage(this.soundOffImage, this.leftImage.getWidth(), this.panelY, Graphics.TOP | Graphics.LEFT);
    }
    if (musicOn) {
      // Placed 4 px right of the sound icon; the x uses the "on" sound image's width in both
      // states.
      g.drawImage(this.musicOnImage, 4 + this.leftImage.getWidth() + this.soundOnImage.getWidth(), this.panelY, Graphics.TOP | Graphics.LEFT);
    } else {
      g.drawImage(this.musicOffImage, 4 + this.leftImage.getWidth() + this.soundOnImage.getWidth(), this.panelY, Graphics.TOP | Graphics.LEFT);
    }
  }
  
  public final void show()
  {
    setPanelState(1);
    this.settled = false;
  }
  
  public final void hide()
  {
    setPanelState(2);
    this.settled = false;
  }

  /**
   * The panel rectangle is the area left inside the border images; paint fills and clips to it.
   */
  public final int getPanelX()
  {
    return this.leftImage.getWidth();
  }
  
  public final int getPanelTop()
  {
    return this.panelY + this.titleImage.getHeight();
  }
  
  public final int getPanelWidth()
  {
    return 132 - this.leftImage.getWidth() - this.rightImage.getWidth();
  }
  
  public final int getPanelHeight()
  {
    return 176 - this.titleImage.getHeight() - this.subtitleImage.getHeight();
  }
  
  /**
   * Marks the panel settled on every change; only show() and hide() clear that again.
   */
  private void setPanelState(int state)
  {
    // Each state also fixes panelY to its start point: a slide in begins at -176 and a slide out
    // at 0, whatever panelY was before.
    this.settled = true;
    this.panelState = state;
    switch (this.panelState)
    {
    case 0: 
      this.musicOn = false;
      this.soundOn = true;
      this.panelY = 0;
      break;
    case 1: 
      this.musicOn = true;
      this.soundOn = false;
      this.panelY = -176;
      break;
    case 2: 
      this.musicOn = true;
      this.soundOn = false;
      this.panelY = 0;
      break;
    case 3: 
      this.panelY = -176;
      break;
    }
  }
  
  private void scrollGrid(long elapsed)
  {
    // The X and Y blocks are identical. A cruise lasts for whatever remains after the timer's
    // random start, so its length varies between turns.
    switch (this.scrollPhaseX)
    {
    case 0: 
      this.timerX += elapsed;
      if (this.timerX >= 10000) {
        this.scrollPhaseX = 2;
      }
      break;
    case 1: 
      if (this.scrollVelX > 0)
      {
        this.scrollVelX += 16;
        if (this.scrollVelX >= 256)
        {
          this.scrollVelX = 256;
          this.scrollPhaseX = 0;
          this.timerX = Game.random(10000);
        }
      }
      else
      {
        this.scrollVelX -= 16;
        if (this.scrollVelX <= -256)
        {
          this.scrollVelX = -256;
          this.scrollPhaseX = 0;
          this.timerX = Game.random(10000);
        }
      }
      break;
    case 2: 
      if (this.scrollVelX > 0)
      {
        this.scrollVelX -= 16;
        if (this.scrollVelX <= 0)
        {
          // On reaching zero the speed takes a random sign, so the grid may drift back the other
          // way.
          this.scrollVelX = (Game.random(2) == 0 ? -1 : 1);
          this.scrollPhaseX = 1;
        }
      }
      else
      {
        this.scrollVelX += 16;
        if (this.scrollVelX >= 0)
        {
          this.scrollVelX = (Game.random(2) == 0 ? -1 : 1);
          this.scrollPhaseX = 1;
        }
      }
      break;
    }
    switch (this.scrollPhaseY)
    {
    case 0: 
      this.timerY += elapsed;
      if (this.timerY >= 10000) {
        this.scrollPhaseY = 2;
      }
      break;
    case 1: 
      if (this.scrollVelY > 0)
      {
        this.scrollVelY += 16;
        if (this.scrollVelY >= 256)
        {
          this.scrollVelY = 256;
          this.scrollPhaseY = 0;
          this.timerY = Game.random(10000);
        }
      }
      else
      {
        this.scrollVelY -= 16;
        if (this.scrollVelY <= -256)
        {
          this.scrollVelY = -256;
          this.scrollPhaseY = 0;
          this.timerY = Game.random(10000);
        }
      }
      break;
    case 2: 
      if (this.scrollVelY > 0)
      {
        this.scrollVelY -= 16;
        if (this.scrollVelY <= 0)
        {
          this.scrollVelY = (Game.random(2) == 0 ? -1 : 1);
          this.scrollPhaseY = 1;
        }
      }
      else
      {
        this.scrollVelY += 16;
        if (this.scrollVelY >= 0)
        {
          this.scrollVelY = (Game.random(2) == 0 ? -1 : 1);
          this.scrollPhaseY = 1;
        }
      }
      break;
    }
    this.gridOffsetX += this.scrollVelX;
    this.gridOffsetY += this.scrollVelY;
    // Moving right, the X offset is kept at or below 0: once it passes 0 it drops by one cell (32
    // px = 8192) and columns shift right, so the picture does not jump and only column 0 is new.
    if (this.scrollVelX > 0)
    {
      if (this.gridOffsetX > 0)
      {
        this.gridOffsetX -= 8192;
        for (int i = 0; i < this.gridRows; i++) {
          for (int j = this.gridCols - 2; j >= 0; j--) {
            this.gridCells[i][(j + 1)] = this.gridCells[i][j];
          }
        }
        for (int i = 0; i < this.gridRows; i++) {
          this.gridCells[i][0] = (Game.random(2) == 0);
        }
      }
    }
    else if (((this.gridOffsetX >> 8) + this.gridCols * 32 < 132))
    {
      this.gridOffsetX += 8192;
      for (int i = 0; i < this.gridRows; i++) {
        for (int j = 0; j < this.gridCols - 1; j++) {
          this.gridCells[i][j] = this.gridCells[i][(j + 1)];
        }
      }
      for (int i = 0; i < this.gridRows; i++) {
        this.gridCells[i][(this.gridCols - 1)] = (Game.random(2) == 0);
      }
    }
    if (this.scrollVelY > 0)
    {
      if (this.gridOffsetY > 0)
      {
        this.gridOffsetY -= 4096;
        for (int i = 0; i < this.gridCols; i++) {
          for (int j = this.gridRows - 2; j >= 0; j--) {
            this.gridCells[(j + 1)][i] = this.gridCells[j][i];
          }
        }
        for (int i = 0; i < this.gridCols; i++) {
          this.gridCells[0][i] = (Game.random(2) == 0);
        }
      }
    }
    else if (((this.gridOffsetY >> 8) + this.gridRows * 16 < 176))
    {
      this.gridOffsetY += 4096;
      for (int i = 0; i < this.gridCols; i++) {
        for (int j = 0; j < this.gridRows - 1; j++) {
          this.gridCells[j][i] = this.gridCells[(j + 1)][i];
        }
      }
      for (int i = 0; i < this.gridCols; i++) {
        this.gridCells[(this.gridRows - 1)][i] = (Game.random(2) == 0);
      }
    }
  }
}
