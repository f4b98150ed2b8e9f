package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Atlas file layout (big-endian): u8 group count, then per group: u8 palette size P, P x s32 ARGB
 * colours, u8 image count N, N x (u16 record length, BinImage record whose pixels are palette
 * indices). Groups are numbered from 1 and images from 0 in file order. offsetX is not used.
 */
public final class ImageBatchLoader {
    /**
     * Entry j is image index[j] of group group[j] in the atlas file path[j].
     */
    static Frame[] loadImages(int[] group, int[] index, int[] offsetX, String[] path)
            throws IOException {
        // Each entry reads its atlas file again from the start.
        Frame[] out = new Frame[group.length];
        for (int j = 0; j < group.length; j++) {
            out[j] = loadAtlas(path[j], null, new int[] {group[j]}, new int[] {index[j]})[0];
        }
        return out;
    }

    /**
     * Entry j is image index[j] of group group[j]; an entry not in the file stays null.
     */
    static Frame[] loadAtlas(String path, int[] offsetX, int[] group, int[] index)
            throws IOException {
        Frame[] out = new Frame[group.length];
        // A missing resource gives a null stream, so the first read fails.
        DataInputStream in = new DataInputStream(ImageBatchLoader.class.getResourceAsStream(path));
        int groups = in.readUnsignedByte();
        // Groups count from 1 to match the group numbers callers pass.
        for (int g = 1; g <= groups; g++) {
            int[] palette = new int[in.readUnsignedByte()];
            for (int i = 0; i < palette.length; i++) {
                palette[i] = in.readInt();
            }
            int images = in.readUnsignedByte();
            for (int i = 0; i < images; i++) {
                // The record is read whole so that BinImage's partial reads never fall short.
                byte[] record = new byte[in.readUnsignedShort()];
                in.readFully(record);
                Frame frame = null;
                // Several entries may ask for one image; it is decoded once and the same Frame
                // shared.
                for (int j = 0; j < group.length; j++) {
                    if (group[j] == g && index[j] == i) {
                        // Records no entry asks for are read and then skipped without decoding.
                        if (frame == null) {
                            DataInputStream bin = new DataInputStream(new ByteArrayInputStream(record));
                            frame = toFrame(BinImage.read(bin, record.length), palette);
                        }
                        out[j] = frame;
                    }
                }
            }
        }
        in.close();
        return out;
    }

    /**
     * The image is cut to the clip size; pixels of the transparent index are left clear.
     */
    private static Frame toFrame(BinImage bin, int[] palette) {
        int[] rgb = new int[bin.clipWidth * bin.clipHeight];
        for (int y = 0; y < bin.clipHeight; y++) {
            for (int x = 0; x < bin.clipWidth; x++) {
                // & 0xFF reads the byte as a palette index from 0 to 255.
                int p = bin.pixels[y][x] & 0xFF;
                // 0 is fully transparent ARGB, since the image is made with alpha on.
                rgb[y * bin.clipWidth + x] = p == bin.transparentIndex ? 0 : palette[p];
            }
        }
        Frame frame = new Frame();
        frame.image = Image.createRGBImage(rgb, bin.clipWidth, bin.clipHeight, true);
        frame.offsetX = bin.originX;
        frame.offsetY = bin.originY;
        frame.width = bin.clipWidth;
        frame.height = bin.clipHeight;
        return frame;
    }
}
