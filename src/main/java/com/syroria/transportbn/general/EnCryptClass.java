package com.syroria.transportbn.general;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the user's inputs (IC number, password, plate number) as the web API takes them.
 */
public class EnCryptClass {

    private static final byte[] KEY = "TransportBN-2019".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "eMOC-web-api-iv!".getBytes(StandardCharsets.US_ASCII);

    /**
     * AES-encrypts text to Base64 text, or with decrypt true turns such text back. Text that
     * can't be turned gives "".
     */
    public static String enCryptInps(String text, boolean decrypt) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(decrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            if (decrypt) {
                return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
            }
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
