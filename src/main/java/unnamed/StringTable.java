/*
 * Loads 297 strings into a static array from a resource holding two UTF strings. The first is all
 * entries joined together, and each char of the second gives one entry's length.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StringTable {
    public static String[] strings = new String[297];

    public static final void load(String path) throws IOException {
        InputStream inputStream = StringTable.class.getResourceAsStream(path);
        if (inputStream == null) {
            throw new IOException(path + ": File not found");
        }
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        String text;
        String lengths;
        try {
            text = dataInputStream.readUTF();
            lengths = dataInputStream.readUTF();
        }
        finally {
            dataInputStream.close();
        }
        int n = lengths.length();
        if (n != 297) {
            throw new IOException("Wrong string count: " + n);
        }
        // each char of the second string is the length of the next entry in the first
        int start = 0;
        int index = 0;
        while (index < 297) {
            // Example: if the lengths string starts with chars valued 3 and 5, entry 0 is
            // text[0,3) and entry 1 is text[3,8). substring throws if the lengths add up to more
            // than the text holds.
            int length = lengths.charAt(index);
            StringTable.strings[index] = text.substring(start, start + length);
            start += length;
            ++index;
        }
    }
}
