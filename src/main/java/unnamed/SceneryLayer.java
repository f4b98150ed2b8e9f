package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrolling background layer: images drift left one pixel every second frame and new ones are
 * appended on the right until x reaches 132. Objects are picked by weighted random draw from
 * objectSlots.
 */
public abstract class SceneryLayer {
  public int objectBaseY;

  /**
   * FrameData definitions for prominent background objects.
   */
  public FrameData[] objects;

  /**
   * Object lookup table for the object array.
   */
  private int[] objectSlots;

  /**
   * Active scrolling objects, represented as ImageGroup instances, stored in presentation order.
   */
  public Vector sprites;

  /**
   * Object cache used to reduce memory allocations.
   */
  private ObjectPool pool;


  /**
   * Fill object definitions, representing background texture.
   */
  public FillObject[] fills;

  /**
   * Lookup table for fill objects.
   */
  private int[] fillSlots;

  /**
   * Game instance.
   */
  public Game game;

  /**
   * Image resource cache used to provide images for the layer.
   */
  public ImageCache imageBank;

  // state variables
  private int state;
  public boolean enabled;
  public String scenePath;
  public int groundLineY;
  public boolean forceVisible;

  /**
   * The layer starts enabled and forceVisible, so it keeps scrolling and drawing while the game is
   * paused until a caller clears forceVisible.
   */
  public SceneryLayer(Game game) {
    this.game = game;
    state = 0;
    enabled = true;
    forceVisible = true;
  }

  /**
   * Perform layer loading.
   * This must be called until true is returned, otherwise the loading process won't complete.
   *
   * @return true when the layer is finished loading, false otherwise
   */
  public boolean advance() {
    // Three calls finish loading: state 0 allocates the sprite list and a pool of 32, state 1
    // parses and loads, and the third call resets state to 0 and returns true. A disabled layer
    // still takes three calls but allocates nothing.
    switch (state) {
      case 0:
        if (enabled) {
          sprites = new Vector();
          pool = new ObjectPool(32);
        }
        break;

      case 1:
        if (enabled) {
          load();
        }
        break;

      default:
        // Resetting here lets the same layer be loaded again by a new run of calls.
        state = 0;
        return true;
    }
    ++state;

    return false;
  }

  /**
   * Update the layer state.
   *
   * @param timeSlice ignored
   * @param frameIndex current frame index
   */
  public void update(long timeSlice, int frameIndex) {
    // do not do any work if the layer is not enabled or the game is paused
    if (!this.enabled || (game.paused && !forceVisible)) {
      // A disabled layer has no sprite list, so it must return before touching sprites.
      return;
    }

    // move every second frame
    if ((frameIndex % 2) != 0) {
      // Odd frames are skipped, so the scroll speed is half a pixel per frame.
      return;
    }

    // update the presentation images
    for (int i = 0; i < sprites.size(); ++i) {
      ImageGroup img = (ImageGroup)sprites.elementAt(i);
      img.baseX--;

      if ((img.baseX + img.width) < 0) {
        // the image has gone off screen, deallocate it
        sprites.removeElementAt(i);
        recycle(img);
        --i;
      }
    }

    // add new images, if needed
    int nextX = 0;
    if (sprites.size() > 0) {
      ImageGroup back = (ImageGroup)sprites.elementAt(sprites.size() - 1);
      // The next image is placed flush against the right edge of the last one. With an empty list
      // it starts at 0.
      nextX = back.baseX + back.width;
    }

    // When sprites were removed, this tops the strip up so it again reaches past x 132.
    fillUntil(nextX);
  }

  /**
   * Draw the layer.
   *
   * @param g graphics to draw with
   */
  public void draw(Graphics g) {
    // before drawing, we'd like to see if we should draw it at all
    if (!this.enabled || (game.paused && !forceVisible)) {
      return;
    }

    int i;

    // draw the scenery
    for (i = 0; i < sprites.size(); ++i) {
      ImageGroup img = (ImageGroup)sprites.elementAt(i);
      img.paint(g);
    }
  }

  /**
   * Remove all objects from the scrolling background.
   */
  public void clear() {
    // do not do any work if the layer is not enabled
    if (!this.enabled) {
      return;
    }

    // remove objects from the presentation
    while (sprites.size() > 0) {
      ImageGroup img = (ImageGroup)sprites.elementAt(0);
      sprites.removeElementAt(0);

      recycle(img);
    }
    // position the first scenery object a bit off screen
    fillUntil(-1 * Game.random(32));
  }

  /**
   * Get the frame data definition of a numbered object.
   *
   * @param index object index
   * @return the requested frame data definition
   */
  public final FrameData getObject(int index) {
    // No bounds check: index must be below the object count from the layer file.
    return objects[index];
  }

  /**
   * Load the layer data.
   */
  private void load() {
    // read the layer data
    MarkupReader.setLowerCase(true);
    // The lower-case flag is set before open, so tag and attribute names compare against
    // lower-case literals.
    MarkupReader.open(scenePath);

    String attrName, attrValue;
    StringSource tag = null;
    boolean complete;
    int i, j;

    complete = false;
    while (!complete) {
      // retrieve the next tag
      tag = MarkupReader.readNode();

      // A null node means end of file and ends parsing. The inner loops do not check for null, so
      // each block must be closed in the file.
      if (tag == null) {
        complete = true;
        break;
      }

      // check which tag we retrieved
      if (tag.type == 0 && tag.getText().equals("background")) {
        // start background block processing
        while (true) {
          // A node of type 0 opens a tag and type 1 closes it. The check comes before reading,
          // so the opening tag itself is tested once and never matches.
          if (tag.type == 1 && tag.getText().equals("background")) {
            // background block completed
            break;
          }
          tag = MarkupReader.readNode();

          // check which tag we retrieved
          if (tag.type == 0) {
            if (tag.getText().equals("objects")) {
              // start layer objects loading
              int objIndex = 0;

              // load objects count
              for (i = 0; i < tag.getAttributeCount(); ++i) {
                attrName = tag.getAttributeName(i);
                if (attrName.equals("count")) {
                  // allocate space for objects
                  int count = Integer.parseInt(tag.getAttributeValue(i));
                  // The count attribute must come before any object, because objects is only
                  // allocated here. More object tags than count overflows the array.
                  objects = new FrameData[count];
                }
              }

              // load object definitions
              while (true) {
                if (tag.type == 1 && tag.getText().equals("objects")) {
                  // layer objects loading complete
                  break;
                }
                tag = MarkupReader.readNode();

                // check which tag we retrieved
                if (tag.type == 0 && tag.getText().equals("object")) {
                  // start object loading
                  int fillIndex = 0;
                  objects[objIndex] = new FrameData();

                  // check object attributes
                  for (i = 0; i < tag.getAttributeCount(); ++i) {
                    attrName = tag.getAttributeName(i);
                    attrValue = tag.getAttributeValue(i);

                    if (attrName.equals("name")) {
                      objects[objIndex].label = attrValue;
                    } else if (attrName.equals("fills")) {
                      int fillCount = Integer.parseInt(attrValue);
                      // allocate space for fill objects
                      objects[objIndex].offsetX = new int[fillCount];
                      objects[objIndex].offsetY = new int[fillCount];
                      objects[objIndex].boxWidth = new int[fillCount];
                      objects[objIndex].boxHeight = new int[fillCount];
                    } else if (attrName.equals("index")) {
                      objects[objIndex].mainSlot = Integer.parseInt(attrValue);
                    } else if (attrName.equals("y")) {
                      objects[objIndex].mainOffsetY = Integer.parseInt(attrValue);
                    } else if (attrName.equals("frequency")) {
                      // The frequency attribute is stored in frequency and later used as this
                      // object's draw weight.
                      objects[objIndex].frequency = Integer.parseInt(attrValue);
                    }
                  }

                  // load fills
                  while (true) {
                    if (tag.type == 1 && tag.getText().equals("object")) {
                      // fill data loading completed
                      break;
                    }
                    tag = MarkupReader.readNode();

                    // check which tag we retrieved
                    if (tag.type == 0 || tag.type == 1) {
                      if (tag.getText().equals("fill")) {
                        // fill block, read fill frame data
                        for (i = 0; i < tag.getAttributeCount(); ++i) {
                          attrName = tag.getAttributeName(i);
                          attrValue = tag.getAttributeValue(i);

                          if (attrName.equals("left")) {
                            objects[objIndex].offsetX[fillIndex] = Integer.parseInt(attrValue);
                          } else if (attrName.equals("top")) {
                            objects[objIndex].offsetY[fillIndex] = Integer.parseInt(attrValue);
                          } else if (attrName.equals("width")) {
                            objects[objIndex].boxWidth[fillIndex] = Integer.parseInt(attrValue);
                          } else if (attrName.equals("height")) {
                            objects[objIndex].boxHeight[fillIndex] = Integer.parseInt(attrValue);
                          }
                        }

                        ++fillIndex;
                      }
                    }
                  }

                  ++objIndex;
                }
              }
            } else if (tag.getText().equals("fills")) {
              // fill objects
              int fillIndex = 0;

              // check fill object count
              for (i = 0; i < tag.getAttributeCount(); ++i) {
                attrName = tag.getAttributeName(i);
                if (attrName.equals("count")) {
                  // allocate space for fill objects
                  int count = Integer.parseInt(tag.getAttributeValue(i));
                  // The fill count must be declared before any fill object is read.
                  fills = new FillObject[count];
                }
              }

              // load fill definitions
              while (true) {
                if (tag.type == 1 && tag.getText().equals("fills")) {
                  // fill objects loading completed
                  break;
                }
                tag = MarkupReader.readNode();

                // check which tag we retrieved
                if (tag.type == 0 || tag.type == 1) {
                  if (tag.getText().equals("object")) {
                    // fill object
                    fills[fillIndex] = new FillObject();

                    // read fill object data
                    for (i = 0; i < tag.getAttributeCount(); ++i) {
                      attrName = tag.getAttributeName(i);
                      attrValue = tag.getAttributeValue(i);

                      if (attrName.equals("name")) {
                        fills[fillIndex].name = attrValue;
                      } else if (attrName.equals("frequency")) {
                        fills[fillIndex].frequency = Integer.parseInt(attrValue);
                      }
                    }

                    ++fillIndex;
                  }
                }
              }
            }
          }
        }
      }
    }
    MarkupReader.close();

    // register images for the associated objects and fills in the cache
    int imageId;
    // objects and fills must both have been loaded. A file without either block leaves a null
    // array here.
    for (i = 0; i < objects.length; ++i) {
      // identify the image to use
      imageId = lookupImageId(objects[i].label);
      if (imageId >= 0) {
        // Images are queued in a fixed order, objects first and then fills. The mapping loops
        // below rely on this order.
        imageBank.add(imageId);
      } else {
        Logger.log("image for " + objects[i].label + " not found!");
      }
    }
    for (i = 0; i < fills.length; ++i) {
      // identify the image to use
      imageId = lookupImageId(fills[i].name);
      if (imageId >= 0) {
        imageBank.add(imageId);
      }
    }

    // load images
    Frame[] images = imageBank.load();
    // The queue is emptied once the frames are taken, so the next loader of this cache starts
    // fresh.
    imageBank.clear();

    // reference the images for the objects and fills
    int imageCounter = 0;
    // imageCounter only moves forward for names that resolved, matching the add calls above.
    // Objects or fills whose name gives -1 get no image.
    for (i = 0; i < objects.length; ++i) {
      // identify the image to use
      imageId = lookupImageId(objects[i].label);
      if (imageId >= 0) {
        objects[i].mainImage = images[imageCounter].image;
        ++imageCounter;
      }
    }
    // The index runs past objects.length so the shared counter continues straight after the object
    // images.
    for (i = objects.length; i < objects.length + fills.length; ++i) {
      // identify the image to use
      imageId = lookupImageId(fills[i - objects.length].name);
      if (imageId >= 0) {
        fills[i - objects.length].setImage(images[imageCounter].image);
        ++imageCounter;
      }
    }

    // prepare the lookup tables

    // set the frequencies for the main map objects
    int[] objectFreqs = new int[objects.length];
    for (i = 0; i < objects.length; ++i) {
      objectFreqs[i] = objects[i].frequency;
    }

    // set the lookup table for the fill sprites
    int[] fillOrder = new int[fills.length];
    for (i = 0; i < fillOrder.length; ++i) {
      fillOrder[i] = i;
    }

    // set the frequencies for the fill objects
    int[] fillFreqs = new int[fills.length];
    for (i = 0; i < fills.length; ++i) {
      fillFreqs[i] = fills[i].frequency;
    }

    // order the fill sprites by increasing start position
    // selection sort, not very efficient, but we deal with short arrays
    int cand;
    for (i = 0; i < fills.length - 1; ++i) {
      cand = i;
      for (j = i + 1; j < fills.length; ++j) {
        if (fills[j].minWidth < fills[cand].minWidth) {
          cand = j;
        }
      }

      if (cand != i) {
        // swap
        FillObject f = fills[i];
        fills[i] = fills[cand];
        fills[cand] = f;
        int entry = fillOrder[i];
        fillOrder[i] = fillOrder[cand];
        fillOrder[cand] = entry;
        int freq = fillFreqs[i];
        fillFreqs[i] = fillFreqs[cand];
        fillFreqs[cand] = freq;
      }
    }

    // prepare the fill lookup table
    int totalFreq = 0;
    int arrayIndex = 0;
    for (i = 0; i < fills.length; ++i) {
      totalFreq += fillFreqs[i];
    }

    // Each fill gets as many slots as its frequency. For example, frequencies 2 and 1 give slots
    // {0,0,1}, so fill 0 is picked two times in three.
    this.fillSlots = new int[totalFreq];
    for (i = 0; i < fills.length; ++i) {
      for (j = 0; j < fillFreqs[i]; ++j) {
        this.fillSlots[arrayIndex] = i;
        ++arrayIndex;
      }
    }

    // prepare the main map object lookup table
    totalFreq = 0;
    arrayIndex = 0;
    for (i = 0; i < objects.length; ++i) {
      totalFreq += objectFreqs[i];
    }
    // Same weighting for objects. If every frequency is 0 the table is empty and pickObjectIndex
    // cannot draw from it.
    this.objectSlots = new int[totalFreq];
    for (i = 0; i < objects.length; ++i) {
      for (j = 0; j < objectFreqs[i]; ++j) {
        this.objectSlots[arrayIndex] = i;
        ++arrayIndex;
      }
    }
  }

  /**
   * Add images to the scrolling background until the scenery objects cover the entire screen.
   *
   * @param nextX screen X coordinate where to add the next image
   */
  private void fillUntil(int nextX) {
    if (!enabled) {
      return;
    }

    // 132 is the screen width used throughout. Images are added until the next position is at or
    // beyond the right edge.
    while (nextX < 132) {
      int objectIndex = pickObjectIndex();

      ImageGroup img = obtainSprite();
      // layout sets the sprite's width, which moves nextX forward. A width of 0 would never end
      // this loop.
      img.layout(this, objectIndex, nextX);
      sprites.addElement(img);
      nextX += img.width;
    }
  }

  /**
   * Get a random object index. We try to avoid generating the same object consecutive times.
   *
   * @return the selected object index
   */
  private int pickObjectIndex() {
    // The objectIndex of the last two sprites is compared against candidate slots, so the same
    // object is not picked three times in a row.
    int previous = -1;
    int previous2 = -1;

    int objectIndex = -1;
    if (sprites.size() > 0) {
      ImageGroup last = (ImageGroup)sprites.elementAt(sprites.size() - 1);
      previous = last.objectIndex;
      if (sprites.size() > 1) {
        ImageGroup back = (ImageGroup)sprites.elementAt(sprites.size() - 2);
        previous2 = back.objectIndex;
      }
    }

    // This redraws until it finds a new value. If only one or two distinct objects have nonzero
    // weight, it cannot find one and never ends.
    while ((objectIndex == -1) || (objectIndex == previous) || (objectIndex == previous2)) {
      objectIndex = this.objectSlots[Game.random(this.objectSlots.length)];
    }
    return objectIndex;
  }

  /**
   * Identify the image associated to a name.
   *
   * @param name object or fill name
   * @return the image ID for the name, or -1 if there is none
   */
  public final int lookupImageId(String name) {
    int imageId = -1;

    // Unknown names and "clearfield" both return -1, which means no image. Some names share an ID,
    // such as "village" and "deadmarine".
    if (name.equals("clearfield")) {
      // clear sky
      imageId = -1;
    } else if (name.equals("gorge")) {
      // gorge
      imageId = 15;
    } else if (name.equals("greenhill")) {
      // green hill
      imageId = 16;
    } else if (name.equals("lake")) {
      // lake
      imageId = 22;
    } else if (name.equals("mountain0")) {
      // mountain
      imageId = 23;
    } else if (name.equals("mountain1")) {
      // mountain
      imageId = 24;
    } else if (name.equals("village")) {
      // village
      imageId = 30;
    } else if (name.equals("deadmarine")) {
      // dead marine
      imageId = 30;
    } else if (name.equals("deadvessel")) {
      // vessel
      imageId = 31;
    } else if (name.equals("rock0")) {
      // cliff
      imageId = 39;
    } else if (name.equals("rock1")) {
      // cliff
      imageId = 40;
    } else if (name.equals("rock2")) {
      // cliff
      imageId = 41;
    } else if (name.equals("titanicvessel")) {
      // vessel
      imageId = 28;
    } else if (name.equals("alps_trees_alone_0")) {
      // trees
      imageId = 25;
    } else if (name.equals("alps_trees_alone_1")) {
      // trees
      imageId = 26;
    } else if (name.equals("alps_trees_alone_2")) {
      // trees
      imageId = 27;
    } else if (name.equals("alps_trees_light")) {
      // trees
      imageId = 29;
    } else if (name.equals("alps_trees_dark")) {
      // trees
      imageId = 28;
    } else if (name.equals("alps_hutor_0")) {
      // hutor
      imageId = 18;
    } else if (name.equals("alps_hutor_1")) {
      // hutor
      imageId = 19;
    } else if (name.equals("alps_hutor_2")) {
      // hutor
      imageId = 20;
    } else if (name.equals("alps_hutor_3")) {
      // hutor
      imageId = 21;
    } else if (name.equals("alps_hills_stone")) {
      // hills
      imageId = 17;
    } else if (name.equals("ocean_corall_0")) {
      // ocean
      imageId = 36;
    } else if (name.equals("ocean_corall_1")) {
      // ocean
      imageId = 37;
    } else if (name.equals("ocean_corall_2")) {
      // ocean
      imageId = 38;
    } else if (name.equals("ocean_stone_0")) {
      // ocean
      imageId = 33;
    } else if (name.equals("ocean_stone_1")) {
      // ocean
      imageId = 34;
    } else if (name.equals("ocean_stone_2")) {
      // ocean
      imageId = 35;
    } else if (name.equals("ocean_scelet")) {
      // ocean
      imageId = 32;
    } else if (name.equals("ocean_treasure")) {
      // ocean
      imageId = 29;
    }
    return imageId;
  }

  /**
   * Get an image no longer in use; a new object is created if the pool is empty.
   *
   * @return the retrieved image
   */
  private ImageGroup obtainSprite() {
    // A pool miss returns null and creates a new sprite.
    ImageGroup img = (ImageGroup)pool.pop();
    if (img == null) {
      img = new ImageGroup();
    }
    return img;
  }

  /**
   * Mark the image as recyclable.
   *
   * @param img object to be recycled
   */
  private void recycle(ImageGroup img) {
    // A sprite is cleared only if the pool accepted it. When the pool is full it is dropped as it
    // is.
    if (pool.push(img)) {
      img.clear();
    }
  }

  /**
   * Retrieve a fill image for a box of the given size.
   *
   * @param boxWidth width of the box to fill
   * @param boxHeight height of the box (unused)
   * @return the fill image for the box
   */
  public final Image getImage(int boxWidth, int boxHeight) {
    Image img = null;

    // find which fill section we are on
    int fillIndex = fills.length - 1;
    boolean found = false;
    while (!found) {
      // stop at the last fill whose minWidth is at most boxWidth + 4
      if (fills[fillIndex].minWidth <= (boxWidth + 4)) {
        found = true;
      } else {
        --fillIndex;
      }

      if (fillIndex < 0) {
        fillIndex = 0;
        found = true;
      }
    }

    // fillIndex is never negative here, so this branch always runs. The index found by the scan is
    // not used after it.
    if (fillIndex >= 0) {
      // pick random fill slots; the range shrinks on every try, narrowing towards the first slots
      int range = fillSlots.length;
      while (img == null) {
        // Each draw shrinks the range to a random value below it, so the loop settles toward slot
        // 0. fillSlots[0] is the fill with the lowest minWidth, and fill 0 is always accepted. This
        // relies on every sprite at least one weighted slot, with fillSlots not empty.
        range = Game.random(range);
        int fillCand = fillSlots[range];

        // accept only fills whose minWidth is at most boxWidth + 4, except fill 0
        if (fills[fillCand].minWidth <= (boxWidth + 4) || fillCand == 0) {
          img = fills[fillCand].image;
        }
      }
    }

    return img;
  }
}
