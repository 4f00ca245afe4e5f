package com.valnelor.tool.others;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;
import java.util.Objects;

/**
 * Percent-encodes text the way java.net.URLEncoder does, with the safe set chosen per method. A
 * space becomes '+' only in the URI set.
 */
public class EzEncodeTool {

    private EzEncodeTool() {
    }

    public static final int caseDiff = ('a' - 'A');

    /**
     * Default encoding name.
     */
    public static String dfltEncName = "utf-8";

    /**
     * BitSet for URI
     */
    public static BitSet uriDontNeedEncoding;

    /**
     * Only letters and digits; a space and -_.* are percent-encoded here.
     */
    public static BitSet uriComponentDontNeedEncoding;

    static {
        uriDontNeedEncoding = new BitSet(256);
        uriComponentDontNeedEncoding = new BitSet(256);

        int i;
        for (i = 'a'; i <= 'z'; i++) {
            uriDontNeedEncoding.set(i);
            uriComponentDontNeedEncoding.set(i);
        }
        for (i = 'A'; i <= 'Z'; i++) {
            uriDontNeedEncoding.set(i);
            uriComponentDontNeedEncoding.set(i);
        }
        for (i = '0'; i <= '9'; i++) {
            uriDontNeedEncoding.set(i);
            uriComponentDontNeedEncoding.set(i);
        }
        uriDontNeedEncoding.set(' ');
        uriDontNeedEncoding.set('-');
        uriDontNeedEncoding.set('_');
        uriDontNeedEncoding.set('.');
        uriDontNeedEncoding.set('*');
    }

    /**
     * Applies encodeUri(text, dfltEncName), returning null on an unsupported encoding.
     */
    public static String encodeUri(String text) {
        String encoded = null;
        try {
            encoded = encodeUri(text, dfltEncName);
        } catch (UnsupportedEncodingException notUsed) {
            // ignore exception
        }
        return encoded;
    }

    /**
     * Applies encodeUriComponent(text, dfltEncName), returning null on an unsupported encoding.
     */
    public static String encodeUriComponent(String text) {
        String encoded = null;
        try {
            encoded = encodeUriComponent(text, dfltEncName);
        } catch (UnsupportedEncodingException notUsed) {
            // ignore exception
        }
        return encoded;
    }

    /**
     * Unsafe characters are grouped into runs and converted to bytes in one go, so surrogate pairs
     * encode as one code point. Returns s itself when nothing changed. s must not be null.
     */
    private static String encoding(String s, String enc,
                           BitSet dontNeedEncoding)
            throws UnsupportedEncodingException {

        boolean needToChange = false;
        StringBuffer out = new StringBuffer(s.length());
        Charset charset;
        CharArrayWriter charArrayWriter = new CharArrayWriter();

        Objects.requireNonNull(enc, "charsetName");

        try {
            charset = Charset.forName(enc);
        } catch (IllegalCharsetNameException e) {
            throw new UnsupportedEncodingException(enc);
        } catch (UnsupportedCharsetException e) {
            throw new UnsupportedEncodingException(enc);
        }

        // The index advances inside both branches, so the loop header has no increment.
        for (int i = 0; i < s.length(); ) {
            int c = (int) s.charAt(i);
            if (dontNeedEncoding.get(c)) {
                if (c == ' ') {
                    c = '+';
                    needToChange = true;
                }
                out.append((char) c);
                i++;
            } else {
                // convert to external encoding before hex conversion
                do {
                    charArrayWriter.write(c);
                    /*
                     * If this character starts a Unicode surrogate pair,
                     * pass in both characters; a lone surrogate is treated
                     * like any other character.
                     */
                    if (c >= 0xD800 && c <= 0xDBFF) {
                        if ((i + 1) < s.length()) {
                            int d = (int) s.charAt(i + 1);
                            if (d >= 0xDC00 && d <= 0xDFFF) {
                                charArrayWriter.write(d);
                                i++;
                            }
                        }
                    }
                    i++;
                } while (i < s.length() && !dontNeedEncoding.get((c = (int) s.charAt(i))));

                charArrayWriter.flush();
                String str = new String(charArrayWriter.toCharArray());
                byte[] ba = str.getBytes(charset);
                for (int j = 0; j < ba.length; j++) {
                    out.append('%');
                    // Uppercase hex digits are used. Example: byte 0xE4 becomes "%E4".
                    char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                    // converting to use uppercase letter as part of
                    // the hex value if ch is a letter.
                    if (Character.isLetter(ch)) {
                        ch -= caseDiff;
                    }
                    out.append(ch);
                    ch = Character.forDigit(ba[j] & 0xF, 16);
                    if (Character.isLetter(ch)) {
                        ch -= caseDiff;
                    }
                    out.append(ch);
                }
                charArrayWriter.reset();
                needToChange = true;
            }
        }

        return (needToChange ? out.toString() : s);
    }

    public static String encodeUri(String s, String enc) throws UnsupportedEncodingException {
        return encoding(s, enc, uriDontNeedEncoding);
    }

    public static String encodeUriComponent(String s, String enc) throws UnsupportedEncodingException {
        return encoding(s, enc, uriComponentDontNeedEncoding);
    }


}
