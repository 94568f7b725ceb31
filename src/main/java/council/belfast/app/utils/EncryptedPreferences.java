/*
 * Stores string values in a private SharedPreferences file, encrypting each with AES in CBC mode
 * under a key derived from a secret, and reads them back. Each stored value is the Base64 of a
 * fresh 16-byte random IV followed by the ciphertext, so the same value written twice gives
 * different text. When hashKeys is set, entry names become the lowercase hex SHA-256 of the
 * caller's key, so put and getString only meet when both use the same setting and secret.
 */
package council.belfast.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** SharedPreferences file whose values are AES-encrypted (random IV in front); key names optionally hashed. */
public class EncryptedPreferences {
    private final SharedPreferences prefs;
    private final SecretKeySpec key;
    private final boolean hashKeys;

    public EncryptedPreferences(Context context, String name, String secret, boolean hashKeys) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The AES-128 key is the first 16 bytes of the SHA-256 of the secret, so entries written
        // under another secret do not decrypt.
        this.key = new SecretKeySpec(Arrays.copyOf(sha256(secret), 16), "AES");
        this.hashKeys = hashKeys;
    }

    public String getString(String key) {
        String stored = prefs.getString(keyName(key), null);
        // A missing entry and one that fails to decode or decrypt both come back as an empty
        // string, so a stored empty value looks the same as an absent one.
        if (stored == null) {
            return "";
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 bytes of the decoded data are the IV written by put; the ciphertext
            // starts at offset 16.
            cipher.init(Cipher.DECRYPT_MODE, this.key, new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public void put(String key, String value) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, this.key, new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // copyOf keeps the IV in bytes 0 to 15 and sizes the record; the ciphertext fills from
            // index 16. A 5-byte value pads to one 16-byte block, giving a 32-byte record and 44
            // Base64 characters.
            byte[] data = Arrays.copyOf(iv, 16 + enc.length);
            System.arraycopy(enc, 0, data, 16, enc.length);
            // commit writes synchronously, so the value is stored when put returns.
            prefs.edit().putString(keyName(key), Base64.encodeToString(data, Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            // Unlike reads, which swallow errors, write failures reach the caller as unchecked
            // exceptions.
            throw new IllegalStateException(e);
        }
    }

    private String keyName(String key) {
        if (!hashKeys) {
            return key;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : sha256(key)) {
            // Each digest byte becomes two hex digits, giving a 64-character entry name.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
