/*
 * Encrypts strings for storage on the device and decrypts them. Encryption draws a random 16-byte
 * IV and encrypts the UTF-8 bytes with AES/CBC/PKCS5Padding. It then stores the IV followed by the
 * ciphertext as Base64. Decryption reverses these steps with the same derived key. Empty input and
 * errors both produce "" instead of an exception.
 */
package com.talnora.core.cipher;

import android.util.Base64;

import com.talnora.core.tools.EfunLogUtil;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the account data the SDK stores on the device: AES-128/CBC with a key
 * derived from a fixed app phrase, a random IV put in front, Base64 without line breaks.
 */
public class EfunCipher {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * 16 bytes is the AES block size, which the CBC IV must match.
     */
    private static final int IV_LENGTH = 16;

    /** "" for null or ""; otherwise Base64(IV + ciphertext). */
    public static String encryptEfunData(String plain) {
        if (plain == null || plain.length() == 0) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV on every call means the same text encrypts differently each time, so stored
            // values cannot be compared as strings to check equality.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(UTF8));
            // Layout: bytes 0 to 15 hold the IV and the rest is ciphertext. For example, a 5-byte
            // text pads to one 16-byte block, giving 32 bytes before Base64.
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            EfunLogUtil.logE("encrypt failed: " + e);
            return "";
        }
    }

    /** The plain text, or "" for null, "" or anything that is not our ciphertext. */
    public static String decryptEfunData(String encrypted) {
        if (encrypted == null || encrypted.length() == 0) {
            return "";
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            // Needs at least one byte after the IV. Anything of 16 bytes or fewer cannot hold a
            // ciphertext and returns "" without trying to decrypt.
            if (in.length <= IV_LENGTH) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), UTF8);
        } catch (IllegalArgumentException e) {
            EfunLogUtil.logE("decrypt failed: " + e);
            return "";
        } catch (GeneralSecurityException e) {
            EfunLogUtil.logE("decrypt failed: " + e);
            return "";
        }
    }

    private static SecretKeySpec key() throws GeneralSecurityException {
        // The first 16 bytes of a SHA-256 digest give an AES-128 key. Changing the phrase makes
        // every value stored before the change decrypt to "".
        byte[] hash = MessageDigest.getInstance("SHA-256").digest("com.talnora.core.EfunCipher/account".getBytes(UTF8));
        return new SecretKeySpec(hash, 0, 16, "AES");
    }
}
