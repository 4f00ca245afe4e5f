package app.util;

/**
 * Hand-built Base64 codec using the standard alphabet, A-Z, a-z, 0-9, '+' and '/', with '='
 * padding.
 */
public final class Base64Codec {

    public static final byte[] decodeTable = new byte[128];
    public static final char[] encodeTable = new char[64];
    static {
        // Every slot starts at -1, so any ASCII character outside the alphabet maps to -1 when
        // looked up.
        for (int i = decodeTable.length; --i >= 0; ) {
            decodeTable[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;


        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }
        for (int i = 0, j = 26; i <= 25; i++, j++) {
            encodeTable[j] = (char) ('a' + i);
        }
        for (int i = 0, j = 52; i <= 9; i++, j++) {
            encodeTable[j] = (char) ('0' + i);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * 编码
     */
    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        // byte count times 8; an int, so inputs above about 268 million bytes overflow.
        int lengthDataBitLen = binaryData.length * 8;
        if (lengthDataBitLen == 0) {
            return "";
        }
        int fewerThan24bits = lengthDataBitLen % 24;
        int dataLength = lengthDataBitLen / 24;
        char encodedData[] = null;

        // a partial final group needs one more block of four characters
        if (fewerThan24bits != 0) {
            encodedData = new char[(dataLength + 1) * 4];
        } else {
            encodedData = new char[dataLength * 4];
        }

        byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;
        int encodedIndex = 0;
        int dataIndex = 0;

        // encode begin
        for (int i = 0; i < dataLength; i++) {
            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            b3 = binaryData[dataIndex++];

            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);
            // Java's >> sign-extends negative bytes; the XOR clears the copied sign bits so the
            // index stays within 0..63. For example, b1 = -1 gives -1 >> 2 = -1, and -1 ^ -64 =
            // 63.
            byte val1 = (b1 & -128) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ -64);
            // Same trick for a 4-bit shift: the XOR with -16 leaves only the top four bits of b2,
            // giving 0..15.
            byte val2 = (b2 & -128) == 0 ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ -16);
            // Same trick for a 6-bit shift: the XOR with -4 leaves only the top two bits of b3,
            // giving 0..3.
            byte val3 = (b3 & -128) == 0 ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ -4);

            encodedData[encodedIndex++] = encodeTable[val1];
            // The low 2 bits of b1 become the top of the second 6-bit index.
            encodedData[encodedIndex++] = encodeTable[k << 4 | val2];
            encodedData[encodedIndex++] = encodeTable[l << 2 | val3];
            encodedData[encodedIndex++] = encodeTable[b3 & 0x3F];
        }

        // One leftover byte yields two characters plus "==". For example, 4 input bytes become 8
        // output characters.
        if (fewerThan24bits == 8) {
            b1 = binaryData[dataIndex];
            k = (byte) (b1 & 0x03);
            byte val1 = (b1 & -128) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ -64);
            encodedData[encodedIndex++] = encodeTable[val1];
            encodedData[encodedIndex++] = encodeTable[k << 4];
            encodedData[encodedIndex++] = '=';
            encodedData[encodedIndex] = '=';
        }

        // Two leftover bytes yield three characters plus a single '='.
        if (fewerThan24bits == 16) {
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            byte val1 = (b1 & -128) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ -64);
            byte val2 = (b2 & -128) == 0 ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ -16);

            encodedData[encodedIndex++] = encodeTable[val1];
            encodedData[encodedIndex++] = encodeTable[val2 | k << 4];
            encodedData[encodedIndex++] = encodeTable[l << 2];
            encodedData[encodedIndex] = '=';
        }
        return new String(encodedData);
    }

}
