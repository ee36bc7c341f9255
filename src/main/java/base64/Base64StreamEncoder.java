/*
 * Encodes bytes with the standard base64 alphabet, writing four characters to an OutputStream for
 * each three input bytes. A final group of one or two bytes is padded with '=' to four characters.
 * The constructor also fills a reverse table that maps each alphabet character code to its 6-bit
 * index.
 */
package base64;

import java.io.IOException;
import java.io.OutputStream;

public class Base64StreamEncoder implements StreamEncoder {
    protected final byte[] ALPHABET = { 
            (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', 
            (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J', 
            (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O', 
            (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', 
            (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', 
            (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', 
            (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i', 
            (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', 
            (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', 
            (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x', 
            (byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2', 
            (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', 
            (byte) '8', (byte) '9', (byte) '+', (byte) '/' 
    }; 
    
    protected byte PADDING = (byte) '=';

    /**
     * The table is indexed by character code, and 128 entries cover every alphabet character;
     * codes outside the alphabet keep 0.
     */
    protected final byte[] DECODE_TABLE = new byte[128]; 
    
    public Base64StreamEncoder() {
    	initDecodeTable();
    }
    
	/** Base64 Encode */ 
    @Override
    public int encode(byte[] in, int iOff, int iLen, OutputStream os) throws IOException { 
        // modulus is the 0, 1 or 2 bytes left after the whole 3-byte groups; iLen 7 gives
        // dataLength 6 and modulus 1.
        int modulus = iLen % 3;
        int dataLength = iLen - modulus;

        int ip = iOff; 
        int iEnd = iOff + dataLength; 

        // full 3-byte groups
        while (ip < iEnd) { 
            int i0 = in[ip++] & 0xff; 
            int i1 = in[ip++] & 0xff; 
            int i2 = in[ip++] & 0xff; 

            // Splits 24 bits into four 6-bit indexes: the top 6 of i0, its low 2 joined with the
            // high 4 of i1, the low 4 of i1 joined with the high 2 of i2, then the low 6 of i2.
            // For example, 77, 97, 110 give 19, 22, 5, 46, which is "TWFu".
            int o0 = i0 >>> 2; 
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4); 
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6); 
            int o3 = i2 & 0x3F; 

            os.write(ALPHABET[o0]); 
            os.write(ALPHABET[o1]); 
            os.write(ALPHABET[o2]); 
            os.write(ALPHABET[o3]); 
        } 
        
        // trailing 1 or 2 bytes, padded with '='
        switch (modulus){ 
	        case 0: 
	        	break;
	        	
	        case 1:{ 
	            int i0 = in[iEnd] & 0xff; 
	            os.write(ALPHABET[i0 >>> 2]); 
	            // The mask keeps only i0's low 2 bits, now in the top of the index, and drops the
	            // bits the shift pushed above bit 5.
	            os.write(ALPHABET[(i0 << 4) & 0x3F]); 
	            os.write(PADDING); 
	            os.write(PADDING); 
	        }break; 
	
	        case 2:{ 
	            int i0 = in[iEnd] & 0xff; 
	            int i1 = in[iEnd + 1] & 0xff; 
	
	            os.write(ALPHABET[i0 >>> 2]); 
	            // The mask drops the high bits of i0 that the shift moved above bit 5, leaving
	            // i0's low 2 bits over i1's high 4.
	            os.write(ALPHABET[((i0 << 4) | (i1 >>> 4)) & 0x3F]); 
	            os.write(ALPHABET[(i1 << 2) & 0x3F]); 
	            os.write(PADDING); 
	        }break; 
        }

        // Matches the bytes written: 4 per full group plus 4 for any padded tail, so iLen 7 gives
        // 8 + 4 = 12.
        return (iLen / 3) * 4 + ((iLen % 3 == 0) ? 0 : 4); 
    }
    
    
    protected void initDecodeTable(){ 
        for (int i = 0; i < ALPHABET.length; i++) 
        { 
            // Stores each character's position as its decoded value, so 'A' maps to 0 and '/' to
            // 63.
            DECODE_TABLE[ALPHABET[i]] = (byte) i; 
        } 
    }
}
