package unnamed;

/**
 * Big-endian unsigned reads from a byte array.
 */
public final class ByteReader {
    public static int readUnsignedShort(byte[] b, int off) {
        // Bytes 0x12 and 0x34 give 0x1234; & 0xFF stops negative bytes from sign-extending.
        return ((b[off] & 0xFF) << 8) | (b[off + 1] & 0xFF);
    }

    public static int readUnsignedByte(byte[] b, int off) {
        return b[off] & 0xFF;
    }
}
