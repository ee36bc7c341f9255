package util.bytes;

public abstract class ByteArrayUtils {

    // Writes value into dest at offset, most significant byte first.
    public static void writeInt(int value, byte[] dest, int offset) {
        // Writes four bytes starting at offset, big-endian. For example, 0x01020304 becomes 01 02
        // 03 04.
        dest[offset + 0] = (byte) (value >>> 24);
        dest[offset + 1] = (byte) (value >>> 16);
        dest[offset + 2] = (byte) (value >>> 8);
        dest[offset + 3] = (byte) (value);
    }
}
