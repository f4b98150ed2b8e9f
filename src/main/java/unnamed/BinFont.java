/*
 * Draws text from per-character image frames. The constructor maps each character to its Frame.
 * charWidth and stringWidth add up glyph widths. drawString moves the start point according to the
 * anchor, then draws each glyph left to right. Spaces and tabs only advance the pen, a tab being
 * four space widths. Line breaks add nothing, so multi-line text is not stacked.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class BinFont {
    private Hashtable glyphs;

    /**
     * Starts at 0, so spaces and tabs take no width until a caller sets it.
     */
    public int spaceWidth = 0;
    public int height;
    

    /**
     * chars and glyphFrames are matched by index; the line height comes from the first glyph.
     */
    public BinFont(String chars, Frame[] glyphFrames) {
        glyphs = new Hashtable();
        // Throws if glyphFrames is empty, and the loop throws if chars is longer than glyphFrames.
        this.height = glyphFrames[0].height;
        for( int i = 0; i < chars.length(); i++ ) {
            glyphs.put( new Character( chars.charAt( i ) ), glyphFrames[i] );
        }
    }

    public final int charWidth(char ch) {
        switch( ch ) {
            case ' ':
                return spaceWidth;
            case '\n':
            case '\r':
                return 0;
            case '\t':
                return spaceWidth << 2;
            default:
                // A character with no glyph gives a null lookup, so reading its width throws; the
                // catch logs it and the character counts as width 0.
                try {
                    return ((Frame)glyphs.get( new Character( ch ) )).width;
                } catch( Exception e ) {
                    Logger.log( "BinFont::no image for char[" + ch + "] = " );
                }
        }
        return 0;
    }

    public final int stringWidth(String str) {
        int w = 0;
        for( int i = 0, len = str.length(); i < len; i++ ) {
            w += charWidth( str.charAt( i ) );
        }
        return w;
    }

    public final void drawString(Graphics g, String str, int x, int y, int anchor) {
        Frame glyph = null;
        if( (anchor & Graphics.BOTTOM) != 0 ) {
            // BOTTOM moves up by the full height and VCENTER by half; with height 10 and VCENTER,
            // drawing starts at y - 5. RIGHT and HCENTER each measure the whole string.
            y -= height;
        }
        if( (anchor & Graphics.VCENTER) != 0 ) {
            y -= (height >> 1);
        }
        if( (anchor & Graphics.RIGHT) != 0 ) {
            x -= stringWidth( str );
        }
        if( (anchor & Graphics.HCENTER) != 0 ) {
            x -= stringWidth( str ) >> 1;
        }
        for( int i = 0, len = str.length(); i < len; i++ ) {
            switch( str.charAt( i ) ) {
                case ' ':
                    x += spaceWidth;
                    break;
                case '\n':
                case '\r':
                    break;
                case '\t':
                    x += spaceWidth << 2;
                    break;
                default:
                    try {
                        glyph = (Frame)glyphs.get( new Character( str.charAt( i ) ) );
                        // Each glyph is placed at its own offset, but the pen advances by the
                        // frame width only. A missing glyph is logged and skipped without
                        // advancing.
                        g.drawImage( glyph.image, glyph.offsetX + x, glyph.offsetY + y, Graphics.TOP | Graphics.LEFT );
                        x += glyph.width;
                    } catch( Exception e ) {
                        Logger.log( "BinFont::no image for char[" + str.charAt( i ) + "] = " );
                    }
            }
        }
    }
}
