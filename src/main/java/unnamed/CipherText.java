/*
 * Wraps CipherUtil around a fixed embedded string. The constructor replaces that literal with its
 * unwrapped Base64 form, and every encrypt or decrypt call passes this encoded value as the first
 * argument to CipherUtil.
 */
package unnamed;

import android.util.Base64;

import java.util.Random;

public class CipherText {

    public String cipherText = "XwYp8WL8bm6S4wu6yEYmLGy4RRRdJDIhxCBdk3CiNZTwGoj1bScVZEeVp9vBiiIsgwDtqZHP8QLoFM6o6MRYjW8QqyrZBI654mqoUk5SOLDyzordzOU5QhYguEJh54q3K1KqMEXpdEQJJjs1Urqjm2s4jgPfCZ4hMuIjAMRrEQluA7FeoqWMJOwghcLcPVleQ8PLzAcaKidybmwhvNAxIyKRpbZlcDjNCcUvsJYvyzEA9VUIaHkIAJ62lpA3EE3H";

    static {
        new Random();
    }

    public CipherText() {
        cipherText = Base64Util.encode(cipherText.getBytes(), Base64.NO_WRAP);
    }

    public String decryptBytes(byte[] src) {
        // The raw bytes become unwrapped Base64 text so they can use the same string-based decrypt
        // call as decrypt(String).
        String key = Base64Util.encode(src, Base64.NO_WRAP);
        return CipherUtil.decrypt(cipherText, key);
    }

    public String encrypt(String plainText) {
        return CipherUtil.encrypt(cipherText, plainText);
    }

    public String decrypt(String enText) {
        return CipherUtil.decrypt(cipherText, enText);
    }

}
