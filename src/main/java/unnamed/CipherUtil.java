/*
 * Turns a key and a text into a Base64 string of their SHA-256 digest; nothing turns that string
 * back, and neither method keeps any state.
 */
package unnamed;

import java.security.MessageDigest;

import android.util.Base64;

/**
 * Plain stand-in for the cipher behind CipherText. The strings CipherText hides stay hidden: there
 * is no decoder here. encrypt gives a one-way digest (Base64 of SHA-256 over key and text) that
 * nothing can turn back, and decrypt recovers nothing and returns null.
 */
public class CipherUtil {

    public static String encrypt(String key, String plainText) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // Key bytes go in before the text, so swapping key and text changes the result; any
            // failure, including a null key or text, is caught and yields null.
            md.update(key.getBytes("UTF-8"));
            return Base64.encodeToString(md.digest(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** No decoder: always null. */
    public static String decrypt(String key, String enText) {
        return null;
    }
}
