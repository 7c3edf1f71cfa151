/*
 * Round-trip and known-answer checks for AesCrypto. Keys come from loadKey with a passphrase. A
 * second loadKey call with the same passphrase must give a key that decrypts the first key's
 * output, while another passphrase must fail.
 */
package com.meldatec.coach.sys.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.security.GeneralSecurityException;
import java.security.Key;

import org.junit.Test;

public class AesCryptoTest {

    private final AesCrypto crypto = new AesCrypto();

    @Test
    public void encryptThenDecryptGivesThePlainTextBack() throws Exception {
        Key key = crypto.loadKey("secret");
        String encrypted = crypto.encrypt("jane@example.com", key);

        assertNotEquals("jane@example.com", encrypted);
        // Decrypting with a freshly loaded key shows that loadKey gives the same key for the same
        // passphrase.
        assertEquals("jane@example.com", crypto.decrypt(encrypted, crypto.loadKey("secret")));
        // The non-ASCII text checks that encode/decode keep characters beyond ASCII intact.
        assertEquals("héllo", crypto.decode(crypto.encode("héllo", key), key));
    }

    @Test(expected = GeneralSecurityException.class)
    public void anotherKeyCannotDecrypt() throws Exception {
        String encrypted = crypto.encrypt("jane@example.com", crypto.loadKey("secret"));
        crypto.decrypt(encrypted, crypto.loadKey("other"));
    }

    @Test
    public void hashIsSha256Hex() {
        // This is the SHA-256 digest of "abc" in lowercase hex.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", crypto.hashValue("abc"));
    }
}
