/*
 * Base64-encodes a whole byte array in memory through a shared stream encoder and returns the
 * bytes it wrote.
 */
package base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class Base642 {
	private static final StreamEncoder ENCODER = new Base64StreamEncoder();
	
	public static byte[] encode(byte[] input) {
		// The capacity is the padded output size, 4 bytes per started 3-byte group: 5 input bytes
		// give (7 / 3) * 4 = 8.
		ByteArrayOutputStream os = new ByteArrayOutputStream((input.length + 2) / 3 * 4);
		
		try {
			ENCODER.encode(input, 0, input.length, os);
		} catch (IOException e) {
			throw new RuntimeException("exception encoding base64 string: " + e);
		}
		return os.toByteArray();
	}
}
