/*
 * Breaks text into lines that fit a pixel width in a given Font. wrap first splits on newlines.
 * For each paragraph it starts from a character estimate measured with the letter a, then grows or
 * shrinks it until the segment is just under maxWidth. It breaks at a space unless splitWords is
 * set. Empty paragraphs become empty lines.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrapper {
  private TextWrapper() {
  }

  public static final String[] wrap(String text, Font font, int maxWidth) {
    return wrap( text, font, maxWidth, false );
  }

  public static final String[] wrap(String text, Font font, int maxWidth, boolean splitWords) {
    Vector wrappedText = new Vector();
    // charCount is never reset, so each segment starts from the previous segment's fitted count
    // instead of a fresh estimate.
    int charCount = measureChars( font, maxWidth );
    String[] lines = splitLines( text );
    int endIndex, startIndex;
    boolean done;
    for( int j = 0; j < lines.length; j++ ) {
      startIndex = 0;
      String curText = lines[j];
      int len;
      if( (done = (len = curText.length()) <= 0) ) {
        wrappedText.addElement( "" );
      }
      for(; !done;) {
        if( startIndex >= len ) {
          done = true;
          break;
        }

        // Clamped so the substring never runs past the paragraph end.
        if( (startIndex + charCount) > len ) {
          charCount = len - startIndex;
        }

        String lineSubStr = curText.substring( startIndex, startIndex + charCount );
        // The fitted segment stays strictly narrower than maxWidth.
        while( (font.stringWidth( lineSubStr ) < maxWidth - 1) ) {
          if( (startIndex + charCount >= len) ) {
            break;
          }
          charCount++;
          lineSubStr = curText.substring( startIndex, startIndex + charCount );
        }

        // After growing, this trims back whatever pushed the width to maxWidth or more.
        while( font.stringWidth( lineSubStr ) >= maxWidth ) {
          charCount--;
          lineSubStr = curText.substring( startIndex, startIndex + charCount );
        }

        if( (startIndex + charCount) < len ) {
          // A space right after the fitted segment is used as the break and skipped, so the next
          // line does not start with it.
          if( curText.charAt( startIndex + charCount ) == ' ' ) {
            startIndex += charCount + 1;
          } else if( splitWords ) {
            startIndex += charCount;
          } else {
            // With no space inside the segment, or only at position 0, the whole word is kept even
            // if it overflows. For "abcdefgh ij" with "abcd" fitting, the line is "abcdefgh" and
            // the next line starts at index 9.
            if( (endIndex = lineSubStr.lastIndexOf( ' ' )) < 1 ) {
              if( (endIndex = curText.indexOf( ' ', startIndex + charCount )) == -1 ) {
                lineSubStr = curText.substring( startIndex, len );
                done = true;
              } else {
                lineSubStr = curText.substring( startIndex, endIndex );
                startIndex = endIndex + 1;
              }
            } else {
              // endIndex counts from the segment start, so it is added to startIndex. For segment
              // "ab cd" at 0 the line is "ab" and the next one starts at 3.
              lineSubStr = curText.substring( startIndex, startIndex + endIndex );
              startIndex += endIndex + 1;
            }
          }
        } else {
          done = true;
        }
        wrappedText.addElement( lineSubStr );
      }
    }

    String[] out = null;
    int outSize = wrappedText.size();
    if( outSize > 0 ) {
      out = new String[outSize];
      for( int k = 0; k < outSize; k++ ) {
        out[k] = (String)wrappedText.elementAt( k );
      }
    }
    return out;
  }

  private static int measureChars(Font font, int maxWidth) {
    // Counts how many 'a' characters fit below maxWidth. At 6 pixels per 'a' and maxWidth 30,
    // widths 12, 18 and 24 fit and 30 stops the loop at count 5, so it returns 4.
    String test = "aa";
    int count = 2;
    while( font.stringWidth( test ) < maxWidth ) {
      count++;
      test += "a";
    }
    return count - 1;
  }

  private static String[] splitLines(String str) {
    Vector rows = new Vector();

    String substr;
    int beginIndex = 0,
        endIndex;

    // Only '\n' splits, so a '\r' before it stays at the end of its row. A trailing newline yields
    // a final empty row.
    while( (endIndex = str.indexOf( '\n', beginIndex )) >= 0 )
    {
      if( (substr = str.substring( beginIndex, endIndex )) == null ) {
        substr = "";
      }
      rows.addElement( substr );
      beginIndex = endIndex + 1;
    }
    rows.addElement( str.substring( beginIndex, str.length() ) );

    int size = rows.size();
    String[] out = new String[size];
    for( int j = 0; j < size; j++ ) {
      out[j] = (String)rows.elementAt( j );
    }
    return out;
  }
}
