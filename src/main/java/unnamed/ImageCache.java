/*
 * Batches image requests and resolves them to Frames. Callers queue resource ids with add or
 * addAll, keeping the returned slot, then call load once to get an array indexed by those slots.
 * load reuses cached frames and loads ungrouped ids as separate PNG files. It fetches all other
 * ids in one ImageBatchLoader call, either from per-image paths or from an atlas. Subclasses
 * supply the mapping from id to group, index, offset and path. After each load the cache holds
 * only the ids of that request.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public abstract class ImageCache {
  private Hashtable cache = new Hashtable();
  /**
   * Holds the ids queued since the last load; load resets it to null once it has resolved them.
   */
  private Vector pending = null;

  public abstract short getGroup(short resId);

  public abstract short getOffsetX(short resId);

  public abstract short getImageIndex(short resId);

  public abstract String getAtlasPath();

  public abstract String getImagePath(short resId);

  public final void clear() {
    cache.clear();
    pending = null;
  }

  public final short add(int resId) {
    if( pending == null ) {
      pending = new Vector();
    }
    // The slot is the id's position in the next load result; after two adds, a third add returns
    // 2.
    short slot = (short)pending.size();
    pending.addElement( new Integer( resId ) );
    return slot;
  }

  public final short addAll(int[] resIds) {
    if( pending == null ) {
      pending = new Vector();
    }
    // Returns the slot of the first id; the rest follow one after another.
    short firstSlot = (short)pending.size();
    for( int i = 0; i < resIds.length; i++ ) {
      pending.addElement( new Integer( resIds[i] ) );
    }
    return firstSlot;
  }

  public final Frame[] load()
  {
    Frame[] out = null;
    try {
      // With nothing queued it returns null and leaves the cache as it was.
      if( pending == null || pending.size() == 0 ) return null;
      int newImagesCount = 0;
      Hashtable cacheNew = new Hashtable();
      out = new Frame[pending.size()];
      Frame frame = null;
      for( int i = 0; i < pending.size(); i++ ) {
        // Ids already cached carry over into cacheNew. Ids not requested this time are therefore
        // dropped when cacheNew replaces the cache.
        if( (frame = (Frame)cache.get( pending.elementAt( i ) )) != null ) {
          cacheNew.put( pending.elementAt( i ), frame );
          out[i] = frame;
        } else if( getGroup( ((Integer)pending.elementAt( i )).shortValue() ) == -1 ) {
          // images outside any group are loaded as separate PNG files
          if( (frame = (Frame)cacheNew.get( pending.elementAt( i ) )) == null ) {
            try {
              frame = new Frame();
              frame.image = Image.createImage( getImagePath( ((Integer)pending.elementAt( i )).shortValue() ) );
              frame.width = (short)frame.image.getWidth();
              frame.height = (short)frame.image.getHeight();
              cacheNew.put( pending.elementAt( i ), frame );
              // A PNG that fails to load is logged and its slot stays null. The id is ungrouped,
              // so the batch pass below does not fill it.
              out[i] = frame;
            } catch( Exception ex ) {
              Logger.log( "BinImageWrapper::load (PNG) " + getImagePath( ((Integer)pending.elementAt( i )).shortValue() ) + " - " + ex );
            }
          } else {
            // A repeated ungrouped id in the same request reuses the frame just loaded instead of
            // loading it again.
            out[i] = frame;
          }
        } else {
          // Grouped ids that are not cached are only counted here. Their slots stay null for the
          // batch pass below.
          newImagesCount++;
        }
      }
      // Swapped in before the batch load so newly loaded grouped frames are added to the same
      // table.
      cache = cacheNew;
      if( newImagesCount != 0 ) {
        int[] offsetX = new int[newImagesCount];
        int[] group = new int[newImagesCount];
        int[] index = new int[newImagesCount];
        int newImagesIndex = 0;
        Frame[] loaded;
        // Without an atlas each request passes its own path; with one, only group, index and
        // offset are passed. The two loader calls take their arrays in different orders.
        if( getAtlasPath() == null ) {
          String[] path = new String[newImagesCount];
          for( int i = 0; i < out.length; i++ ) {
            int groupId = getGroup( ((Integer)pending.elementAt( i )).shortValue() );
            if( out[i] == null && groupId != -1 ) {
              group[newImagesIndex] = groupId;
              index[newImagesIndex] = getImageIndex( ((Integer)pending.elementAt( i )).shortValue() );
              offsetX[newImagesIndex] = getOffsetX( ((Integer)pending.elementAt( i )).shortValue() );
              path[newImagesIndex] = getImagePath( ((Integer)pending.elementAt( i )).shortValue() );
              newImagesIndex++;
            }
          }
          loaded = ImageBatchLoader.loadImages( group, index, offsetX, path );
        } else {
          for( int i = 0; i < out.length; i++ ) {
            int groupId = getGroup( ((Integer)pending.elementAt( i )).shortValue() );
            if( out[i] == null && groupId != -1 ) {
              group[newImagesIndex] = getGroup( ((Integer)pending.elementAt( i )).shortValue() );
              index[newImagesIndex] = getImageIndex( ((Integer)pending.elementAt( i )).shortValue() );
              offsetX[newImagesIndex] = getOffsetX( ((Integer)pending.elementAt( i )).shortValue() );
              newImagesIndex++;
            }
          }
          loaded = ImageBatchLoader.loadAtlas( getAtlasPath(), offsetX, group, index );
        }
        short groupId,
            resId,
            imageIndex;
        // match the loaded images back to their pending slots by group and image index
        for( int i = 0; i < out.length; i++ ) {
          if( out[i] == null ) {

            resId = ((Integer)pending.elementAt( i )).shortValue();
            groupId = getGroup( resId );
            imageIndex = getImageIndex( resId );
            // Matching is by the pair of group and image index. If several loaded entries match,
            // the last one wins. Repeated grouped ids each take an entry in the batch arrays, and
            // each slot is filled.
            for( int j = 0; j < loaded.length; j++ ) {
              if( group[j] == groupId && index[j] == imageIndex ) {
                out[i] = loaded[j];
                cache.put( pending.elementAt( i ), out[i] );
              }
            }
          }
        }
      }
    } catch( Exception e ) {
      // Any exception throws away the whole result, but the cache already swapped in stays.
      Logger.log( "BinImageWrapper::load = " + e );
      out = null;
    }
    pending = null;
    return out;
  }
}
