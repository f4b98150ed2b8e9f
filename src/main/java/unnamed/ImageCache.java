package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Subclasses map a resource id to a group, offsets and paths; a group of -1 means a standalone PNG
 * file.
 */
public abstract class ImageCache {
  private Hashtable cache = new Hashtable();
  private Vector pending = null;

  public abstract short getGroup(short resId);

  public abstract short getOffsetX(short resId);

  public abstract short getOffsetY(short resId);

  public abstract String getAtlasPath();

  public abstract String getImagePath(short resId);

  public final void clear() {
    cache.clear();
    pending = null;
  }

  /**
   * Returns the slot this id will get in the array from the next load(); the cast to short limits
   * it to 32767 pending ids.
   */
  public final short add(int resId) {
    if( pending == null ) {
      pending = new Vector();
    }
    short lastResId = (short)pending.size();
    pending.addElement( new Integer( resId ) );
    return lastResId;
  }

  public final short addAll(int[] resIds) {
    if( pending == null ) {
      pending = new Vector();
    }
    short lastResId = (short)pending.size();
    for( int i = 0; i < resIds.length; i++ ) {
      pending.addElement( new Integer( resIds[i] ) );
    }
    return lastResId;
  }

  public final Frame[] load()
  {
    Frame[] out = null;
    try {
      // Returns null when nothing is pending, so callers get null rather than an empty array.
      if( pending == null || pending.size() == 0 ) return null;
      int newImagesCount = 0;
      // The cache is rebuilt from only the ids asked for in this call, so images not requested
      // again are dropped from it.
      Hashtable cacheNew = new Hashtable();
      out = new Frame[pending.size()];
      Frame image = null;
      for( int i = 0; i < pending.size(); i++ ) {
        if( (image = (Frame)cache.get( pending.elementAt( i ) )) != null ) {
          cacheNew.put( (Integer)pending.elementAt( i ), image );
          out[i] = image;
        } else if( getGroup( ((Integer)pending.elementAt( i )).shortValue() ) == -1 ) {
          // images outside any group are loaded as separate PNG files
          if( (image = (Frame)cacheNew.get( pending.elementAt( i ) )) == null ) {
            try {
              image = new Frame();
              image.image = Image.createImage( getImagePath( ((Integer)pending.elementAt( i )).shortValue() ) );
              image.width = (short)image.image.getWidth();
              image.height = (short)image.image.getHeight();
              cacheNew.put( (Integer)pending.elementAt( i ), image );
              out[i] = image;
            } catch( Exception ex ) {
              Logger.log( "BinImageWrapper::load (PNG) " + getImagePath( ((Integer)pending.elementAt( i )).shortValue() ) + " - " + ex );
            }
          } else {
            out[i] = image;
          }
        } else {
          newImagesCount++;
        }
      }
      cache = cacheNew;
      if( newImagesCount != 0 ) {
        int[] images2Load = new int[newImagesCount];
        int[] group = new int[newImagesCount];
        int[] index = new int[newImagesCount];
        int newImagesIndex = 0;
        Frame[] loaded;
        if( getAtlasPath() == null ) {
          String[] path = new String[newImagesCount];
          for( int i = 0; i < out.length; i++ ) {
            int atlas = getGroup( ((Integer)pending.elementAt( i )).shortValue() );
            if( out[i] == null && atlas != -1 ) {
              group[newImagesIndex] = atlas;
              index[newImagesIndex] = getOffsetY( ((Integer)pending.elementAt( i )).shortValue() );
              images2Load[newImagesIndex] = getOffsetX( ((Integer)pending.elementAt( i )).shortValue() );
              path[newImagesIndex] = getImagePath( ((Integer)pending.elementAt( i )).shortValue() );
              newImagesIndex++;
            }
          }
          loaded = ImageBatchLoader.loadImages( group, index, images2Load, path );
        } else {
          for( int i = 0; i < out.length; i++ ) {
            int atlas = getGroup( ((Integer)pending.elementAt( i )).shortValue() );
            if( out[i] == null && atlas != -1 ) {
              group[newImagesIndex] = getGroup( ((Integer)pending.elementAt( i )).shortValue() );
              index[newImagesIndex] = getOffsetY( ((Integer)pending.elementAt( i )).shortValue() );
              images2Load[newImagesIndex] = getOffsetX( ((Integer)pending.elementAt( i )).shortValue() );
              newImagesIndex++;
            }
          }
          loaded = ImageBatchLoader.loadAtlas( getAtlasPath(), images2Load, group, index );
        }
        short atlas,
            imgId,
            offsetY;
        // match the loaded images back to their pending slots by group and offset
        for( int i = 0; i < out.length; i++ ) {
          if( out[i] == null ) {

            imgId = ((Integer)pending.elementAt( i )).shortValue();
            atlas = getGroup( imgId );
            offsetY = getOffsetY( imgId );
            for( int j = 0; j < loaded.length; j++ ) {
              if( group[j] == atlas && index[j] == offsetY ) {
                out[i] = loaded[j];
                cache.put( (Integer)pending.elementAt( i ), out[i] );
              }
            }
          }
        }
      }
    } catch( Exception e ) {
      // Any failure throws away the whole result, but pending is still cleared below.
      Logger.log( "BinImageWrapper::load = " + e );
      out = null;
    }
    pending = null;
    return out;
  }
}
