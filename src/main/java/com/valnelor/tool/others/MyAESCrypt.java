/*
 * Encrypts and decrypts strings with an AES key derived from a password. Text from encrypt reads
 * back through decrypt with the same password. Both methods get their key from key() and share one
 * layout: the IV, then the cipher text, Base64 without line breaks.
 */
package com.valnelor.tool.others;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the values the app keeps on the device (member number, session, ...).
 * The key is the SHA-256 digest of the given password; each value is encrypted with AES/CBC and a
 * random IV, and stored as Base64 of IV followed by the cipher text.
 */
public class MyAESCrypt {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * The 32-byte SHA-256 digest is used directly as the key, so the same password always gives
     * the same 256-bit key.
     */
    private static SecretKeySpec key(String password) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = digest.digest(password.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(bytes, "AES");
    }

    /** Encrypts the text with the password; null stays null. */
    public String encrypt(String password, String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            // A fresh random IV on each call means encrypting the same text twice gives different
            // outputs.
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(password), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // Bytes 0 to 15 hold the IV and the rest the cipher text. For example, a 5-byte text
            // pads to one 16-byte block, giving 32 bytes and 44 Base64 characters.
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    /** Decrypts a text made by {@link #encrypt}; null stays null, a text it can't read gives "". */
    public String decrypt(String password, String encryptedText) {
        if (encryptedText == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encryptedText, Base64.NO_WRAP);
            // A readable value holds the IV plus at least one cipher block, so 16 bytes or fewer
            // can't be decrypted.
            if (in.length <= IV_LENGTH) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(password), new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }
}
