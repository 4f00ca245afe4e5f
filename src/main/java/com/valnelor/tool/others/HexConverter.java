/*
 * Turns a byte array into lower-case hexadecimal text through a 16-entry digit table.
 */
package com.valnelor.tool.others;

/**
 * Writes bytes as hexadecimal text (e.g. an encrypted password sent to the server).
 */
public class HexConverter {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /** Two lower-case hex digits per byte; null gives "". */
    public String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // Two characters per byte, so empty input gives "".
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking drops the sign: byte -1 becomes 255 and is written "ff". Byte 0x3C is
            // written "3c", high half first.
            int v = bytes[i] & 0xff;
            out[i * 2] = DIGITS[v >>> 4];
            out[i * 2 + 1] = DIGITS[v & 0x0f];
        }
        return new String(out);
    }
}
