/*
 * Computes the 16-byte MD5 digest of a whole byte array in one call. It pads the message, runs
 * each 64-byte block through four rounds of sixteen steps, and writes the four state words out low
 * byte first.
 */
package app.hash;

/** Реализация MD5 (RFC 1321). */
public class Md5 {
    private static final int[] SHIFTS = {
            7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21
    };

    private static final int[] SINE_TABLE = new int[64];

    static {
        for (int i = 0; i < 64; i++) {
            // Casting through long keeps the low 32 bits of a value below 2^32. A direct
            // double-to-int cast would clamp anything above Integer.MAX_VALUE.
            SINE_TABLE[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * (1L << 32));
        }
    }

    public static byte[] digest(byte[] input) {
        int originalLength = input.length;
        // Leaves room for the 0x80 byte and the 8-byte length. A 55-byte input fits one block with
        // 9 padding bytes, 56 bytes need two blocks and 72 padding bytes, and empty input gives
        // one block.
        int blockCount = ((originalLength + 8) >>> 6) + 1;
        // дополнение: байт 0x80, нули и длина сообщения в битах (little-endian)
        int paddingLength = (blockCount << 6) - originalLength;

        byte[] padding = new byte[paddingLength];
        padding[0] = (byte) 0x80;

        long bitLength = (long) originalLength << 3;
        for (int i = 0; i < 8; i++) {
            padding[paddingLength - 8 + i] = (byte) bitLength;
            bitLength >>>= 8;
        }

        int a = 0x67452301;
        int b = 0xefcdab89;
        int c = 0x98badcfe;
        int d = 0x10325476;

        int[] m = new int[16];
        for (int block = 0; block < blockCount; block++) {
            int index = block << 6;
            // Each byte enters at the top of its word while earlier bytes shift down, so after
            // four steps the first byte sits lowest. The shift by 24 also drops the sign extension
            // of negative bytes, and every block overwrites all 16 words.
            for (int i = 0; i < 64; i++, index++) {
                // слова блока собираются из байтов в порядке little-endian
                m[i >>> 2] = ((index < originalLength) ? input[index] : padding[index - originalLength]) << 24
                        | (m[i >>> 2] >>> 8);
            }

            int A = a;
            int B = b;
            int C = c;
            int D = d;

            for (int i = 0; i < 64; i++) {
                int f, g;
                switch (i / 16) {
                    case 0:
                        f = (b & c) | (~b & d);
                        g = i;
                        break;
                    case 1:
                        f = (b & d) | (c & ~d);
                        g = (5 * i + 1) & 0xf;
                        break;
                    case 2:
                        f = b ^ c ^ d;
                        g = (3 * i + 5) & 0xf;
                        break;
                    case 3:
                        f = c ^ (b | ~d);
                        g = (7 * i) & 0xf;
                        break;
                    default:
                        f = 0;
                        g = i;
                        break;
                }

                int temp = f + a + m[g] + SINE_TABLE[i];
                // For example, step 17 is in round 1, so it uses SHIFTS[5] = 9 and message word g
                // = (5*17+1) & 15 = 6.
                int rotatedTemp = Integer.rotateLeft(temp, SHIFTS[(i / 16) * 4 + i % 4]);
                a = d;
                d = c;
                c = b;
                b += rotatedTemp;
            }

            a += A;
            b += B;
            c += C;
            d += D;
        }

        byte[] hash = new byte[16];
        int hashElement;
        int pos = 0;
        for (int i = 0; i < 4; i++) {
            hashElement = i == 0 ? a : i == 1 ? b : i == 2 ? c : d;
            for (int j = 0; j < 4; j++) {
                hash[pos++] = (byte) hashElement;
                hashElement >>>= 8;
            }
        }

        return hash;
    }
}
