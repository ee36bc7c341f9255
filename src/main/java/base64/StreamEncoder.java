package base64;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads only data[off, off + length) and writes to out without closing it.
 */
public interface StreamEncoder {
    /**
     * Encode the input data, writing the base 64 encoded bytes to the stream.
     * 
     * @return the number of bytes produced.
     */
    public int encode(byte[] data, int off, int length, OutputStream out) throws IOException;
}
