/*
 * Part of the local back-end stand-in (see BackendServer): encodes retrieved profile values the
 * way the app decodes them (ProfileJsonMapper.parseProfile with keyFor(uuid + password), using
 * AesCrypto): a key is the SHA-256 of a passphrase used as an AES key; a value is the base64 of
 * its AES/ECB/PKCS5 encryption. The passphrase prefix is the very literal the app uses.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class ProfileCrypto {

    /** The same literal as ProfileJsonMapper.encryptionKeyFor. */
    private static final String KEY_DERIVATION_PREFIX = "<KEY_DERIVATION_PREFIX>";

    private ProfileCrypto() {
    }

    static SecretKeySpec loadKey(String secret) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(secret.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    static String encode(String plain, SecretKeySpec key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static String decode(String encoded, SecretKeySpec key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
    }

    /** The key for a passphrase, derived in two stages as the app does. */
    static SecretKeySpec keyFor(String passphrase) throws GeneralSecurityException {
        String derivation = encode(passphrase, loadKey(KEY_DERIVATION_PREFIX + passphrase));
        return loadKey(derivation);
    }

    /** The key the app uses for a profile: the uuid text followed by the password. */
    static SecretKeySpec profileKey(String uuid, String password) throws GeneralSecurityException {
        return keyFor(uuid + password);
    }
}
