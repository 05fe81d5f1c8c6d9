/*
 * STAND-IN helper, not a real library. Writes small RGBA PNG images at run time for the contents
 * server stand-in (icons, thumbnails, stamps, frames), with no image files kept in the tree. Plain
 * PNG (IHDR, one zlib IDAT, IEND) built with java.util.zip, so it needs no AWT.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class GeneratedPng {

    public enum Shape {
        /** Whole picture in one colour with a diagonal stripe (icons, thumbnails). */
        TILE,
        /** A filled disc on a transparent background (stamps). */
        DISC,
        /** A coloured border around a transparent window (frames). */
        FRAME
    }

    private GeneratedPng() {
    }

    /** The colour comes from the name, so each item looks different but is the same every run. */
    public static byte[] create(int width, int height, Shape shape, String name) {
        int h = name.hashCode();
        int r = 64 + (h & 0x7f), g = 64 + ((h >> 8) & 0x7f), b = 64 + ((h >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        int border = Math.max(2, Math.min(width, height) / 10);
        double cx = (width - 1) / 2.0, cy = (height - 1) / 2.0, rad = Math.min(width, height) / 2.0 - 1;
        for (int y = 0; y < height; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < width; x++) {
                boolean on;
                switch (shape) {
                    case DISC:
                        on = (x - cx) * (x - cx) + (y - cy) * (y - cy) <= rad * rad;
                        break;
                    case FRAME:
                        on = x < border || y < border || x >= width - border || y >= height - border;
                        break;
                    default:
                        on = true;
                }
                boolean stripe = Math.abs(x - y) < Math.max(1, Math.min(width, height) / 16);
                raw.write(stripe ? 255 - r : r);
                raw.write(stripe ? 255 - g : g);
                raw.write(stripe ? 255 - b : b);
                raw.write(on ? 255 : 0);
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(width);
            d.writeInt(height);
            d.writeByte(8); // bit depth
            d.writeByte(6); // colour type RGBA
            d.writeByte(0);
            d.writeByte(0);
            d.writeByte(0);
            chunk(png, "IHDR", ihdr.toByteArray());
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(raw.toByteArray());
            }
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
