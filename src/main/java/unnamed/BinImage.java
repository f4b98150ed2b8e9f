/*
 * Parses a raw indexed-pixel image from a stream. The stream holds a big-endian row width, a
 * one-byte options length with tagged option records, then rows of pixel bytes. The row count is
 * derived from streamSize, and a zero clip size falls back to the full image. Any exception is
 * logged and makes read return null.
 */
package unnamed;

import java.io.DataInputStream;

public final class BinImage {
    public short rowBytes;

    public short transparentIndex;
    public short originX;
    public short originY;
    public short clipWidth;
    public short clipHeight;

    public short rowCount = 0;
    public byte[][] pixels = null;


    public BinImage() {
        rowBytes = 0;
        // -1 marks "no transparent index", since option tag 0 can only store 0 to 255.
        transparentIndex = -1;
        originX = originY = 0;
        clipWidth = clipHeight = 0;
    }

    public final static BinImage read(DataInputStream is, int streamSize) {
        BinImage binImage = null;
        try {
            binImage = new BinImage();

            byte[] bytes = new byte[2];
            // The 2-byte row width is read big-endian through ByteReader.
            is.read( bytes, 0, 2 );
            binImage.rowBytes = (short)ByteReader.readUnsignedShort( bytes, 0 );

            // readByte is signed; a value of 0 or less skips the options block.
            int optionsSize = is.readByte();
            byte[] options;
            if( optionsSize > 0 ) {
                options = new byte[optionsSize];
                is.read( options );
                // tagged option records; unknown tags are skipped one byte at a time
                for( int tag, pos = 0; pos < optionsSize; ) {
                    tag = options[pos++];
                    switch( tag ) {
                        case 0:
                            binImage.transparentIndex = (short)ByteReader.readUnsignedByte( options, pos );
                            pos = pos + 1;
                            break;

                        // Tag 1 holds origin x then y, each an unsigned two-byte value; tag 3
                        // holds clip width then height the same way.
                        case 1:
                            binImage.originX = (short)ByteReader.readUnsignedShort( options, pos );
                            pos = pos + 2;

                            binImage.originY = (short)ByteReader.readUnsignedShort( options, pos );
                            pos = pos + 2;
                            break;

                        case 3:
                            binImage.clipWidth = (short)ByteReader.readUnsignedShort( options, pos );
                            pos = pos + 2;

                            binImage.clipHeight = (short)ByteReader.readUnsignedShort( options, pos );
                            pos = pos + 2;
                            break;

                        default:
                            break;
                    }
                }
            }

            if( streamSize <= 0 ) {
                throw new Exception( "BinImage::read - length error!" );
            }

            // The header takes 2 bytes for the width, 1 for the options size and optionsSize for
            // the options; the rest is split into whole rows. For example, streamSize 103 with no
            // options and rowBytes 20 gives (103 - 3) / 20 = 5 rows. rowBytes 0 throws
            // ArithmeticException, which the catch turns into null.
            binImage.rowCount = (short)((streamSize - 2 - 1 - optionsSize) / binImage.rowBytes);
            binImage.pixels = new byte[binImage.rowCount][binImage.rowBytes];
            for( int row = 0; row < binImage.rowCount; row++ ) {
                is.read( binImage.pixels[row] );
            }
            // A clip dimension that is absent or given as 0 becomes the full row width or row
            // count.
            if( binImage.clipWidth == 0 ) {
                binImage.clipWidth = binImage.rowBytes;
            }
            if( binImage.clipHeight == 0 ) {
                binImage.clipHeight = binImage.rowCount;
            }
        } catch( Exception e ) {
            binImage = null;
            Logger.log( "BinImage::read - " + e );
        }
        return binImage;
    }

}
