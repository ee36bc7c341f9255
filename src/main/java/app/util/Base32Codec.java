/*
 * Decodes Base32 text into bytes using a configurable 32-symbol alphabet with '=' padding. decode
 * strips whitespace, uppercases the input, pads or checks it to whole 8-character groups, then
 * turns each group's 5-bit symbol values into up to five bytes, cut to the real data length by
 * decodedLength. Any unknown symbol or impossible padding count makes the whole result null.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Base32Codec {

    private String alphabet;
    private boolean noPadding;
    private boolean ignoreCase;

    public Base32Codec() {
        this("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567=", false, false);
    }

    public Base32Codec(String alphabet, boolean noPadding, boolean ignoreCase) {
        this.alphabet = alphabet;
        this.noPadding = noPadding;
        this.ignoreCase = ignoreCase;
    }

    private static int decodedLength(int nonPaddingBytes) {
        switch (nonPaddingBytes) {
            case 0:
                return 5;
            case 1:
                return 4;
            case 3:
                return 3;
            case 4:
                return 2;
            case 6:
                return 1;
            default:
                return -1;
        }
    }

    public byte[] decode(String input) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] stringBytes = input.getBytes();
        for (int i = 0, stringBytesLength = stringBytes.length; i < stringBytesLength; i++) {
            char c = (char) stringBytes[i];
            if (!Character.isWhitespace(c)) {
                c = Character.toUpperCase(c);
                b.write((byte) c);
            }
        }

        // add any missing padding
        if (noPadding) {
            // Without padding the input must already be whole groups, so a 10-character string
            // returns null.
            if ((b.size() % 8) != 0) {
                return null;
            }
        } else {
            // Otherwise short input is padded, so 10 characters become 16 with six '='.
            while ((b.size() % 8) != 0) {
                b.write((byte) '=');
            }
        }

        byte[] orig = b.toByteArray();
        b.reset();
        DataOutputStream d = new DataOutputStream(b);

        for (int i = 0; i < orig.length / 8; i++) {
            short[] nums = new short[8];
            // Despite its name, this ends up as the number of '=' characters: it starts at 8,
            // drops once per data symbol, and the scan stops at the first '='.
            int nonPadding = 8;
            for (int j = 0; j < 8; j++) {
                if ((char) (orig[i * 8 + j]) == '=') {
                    break;
                }
                nums[j] = (short) alphabet.indexOf(orig[i * 8 + j]);
                if (nums[j] < 0) {
                    return null; // invalid character
                }
                nonPadding--;
            }

            // For "MZXQ====", four symbols give 20 bits, the count is 4, and decodedLength returns
            // 2 bytes. Counts of 2, 5 or 7 cannot come from whole bytes and yield -1.
            int len = decodedLength(nonPadding);
            if (len < 0) {
                return null; // invalid padding
            }

            int[] nbytes = new int[5];
            // Eight 5-bit values make 40 bits, split here into five bytes. Slots after the padding
            // stay 0, and only the first len bytes are written.
            nbytes[0] = (nums[0] << 3) | (nums[1] >> 2);
            nbytes[1] = ((nums[1] & 0x03) << 6) | (nums[2] << 1) | (nums[3] >> 4);
            nbytes[2] = ((nums[3] & 0x0f) << 4) | ((nums[4] >> 1) & 0x0f);
            nbytes[3] = ((nums[4] << 7) & 0xff) | (nums[5] << 2) | (nums[6] >> 3);
            nbytes[4] = ((nums[6] & 0x07) << 5) | nums[7];
            for (int j = 0; j < len; j++) {
                try {
                    d.writeByte((byte) (nbytes[j] & 0xff));
                } catch (IOException e) {
                    break;
                }
            }
        }

        return b.toByteArray();
    }
}
