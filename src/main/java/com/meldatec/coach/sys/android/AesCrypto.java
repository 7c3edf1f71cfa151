/*
 * Encrypts and decrypts bytes and text with AES, and turns strings into keys and hashes with
 * SHA-256. The text methods turn the string into UTF-8 bytes, encrypt them and Base64-encode the
 * result. Decryption runs the same steps in reverse order. The Raw methods only delegate to the
 * byte methods, so encrypt/decrypt and encode/decode produce and accept the same format and can be
 * mixed. The class holds no fields, and each call builds its own Cipher.
 */
package com.meldatec.coach.sys.android;

import com.meldatec.coach.sys.Encryptor;
import com.google.common.base.Charsets;
import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto implements Encryptor {

	@Override
	public byte[] encryptBytes(final byte[] plainBytes, final Key key) throws GeneralSecurityException, NullPointerException {
		// A new Cipher is created and initialised on every call, so no cipher state carries over
		// from one call to the next.
		final Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(plainBytes);
	}

	@Override
	public byte[] decryptBytes(final byte[] encBytes, final Key key) throws GeneralSecurityException, NullPointerException {
		final Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(encBytes);
	}

	/**
	 * This passes the call straight to encryptBytes, so encode gives the same output that encrypt
	 * does.
	 */
	public byte[] encryptRaw(final byte[] plainBytes, final Key key) throws GeneralSecurityException, NullPointerException {
		return encryptBytes(plainBytes, key);
	}

	public byte[] decryptRaw(final byte[] encBytes, final Key key) throws GeneralSecurityException, NullPointerException {
		return decryptBytes(encBytes, key);
	}
	
	@Override
	public String encrypt(final String plainText, final Key key) throws GeneralSecurityException, NullPointerException {
		final byte[] plainBytes = plainText.getBytes(Charsets.UTF_8);
		final byte[] encBytes = encryptBytes(plainBytes, key);
		return BaseEncoding.base64().encode(encBytes);
	}

	@Override
	public String decrypt(final String encBase64, final Key key) throws GeneralSecurityException, NullPointerException, IllegalArgumentException {
		// Text that is not valid Base64 throws IllegalArgumentException here, before any
		// decryption is attempted.
		final byte[] encBytes = BaseEncoding.base64().decode(encBase64);
		final byte[] plainBytes = decryptBytes(encBytes, key);
		return new String(plainBytes, Charsets.UTF_8);
	}

	@Override
	public String encode(final String plainText, final Key key) throws GeneralSecurityException, NullPointerException {
		final byte[] plainBytes = plainText.getBytes(Charsets.UTF_8);
		final byte[] encBytes = encryptRaw(plainBytes, key);
		return BaseEncoding.base64().encode(encBytes);
	}

	@Override
	public String decode(final String encBase64, final Key key) throws GeneralSecurityException, NullPointerException, IllegalArgumentException {
		final byte[] encBytes = BaseEncoding.base64().decode(encBase64);
		final byte[] plainBytes = decryptRaw(encBytes, key);
		return new String(plainBytes, Charsets.UTF_8);
	}

	@Override
	public Key loadKey(final String secret) {
		// the SHA-256 digest of the secret serves as a 256-bit AES key
		final HashCode keyHash = Hashing.sha256().hashString(secret, Charsets.UTF_8);
		// The same secret always gives the same key, so text encrypted with loadKey(s) can later
		// be decrypted by calling loadKey(s) again.
		return new SecretKeySpec(keyHash.asBytes(), "AES");
	}
	
	@Override
	public String hashValue(final String input) {
		final HashCode keyHash = Hashing.sha256().hashString(input, Charsets.UTF_8);
		// Guava's HashCode.toString gives lowercase hex, so every result is 64 characters long,
		// for example for an empty input.
		return keyHash.toString();
	}
}
