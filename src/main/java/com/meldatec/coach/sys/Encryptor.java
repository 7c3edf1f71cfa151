/*
 * Lists the cryptographic operations the core needs: paired string and byte-array encrypt and
 * decrypt calls, a paired encode and decode, a one-way hash, and loading a Key from a string.
 * Every keyed call reports failure as GeneralSecurityException, and some also declare
 * NullPointerException or IllegalArgumentException.
 */
package com.meldatec.coach.sys;

import java.security.GeneralSecurityException;
import java.security.Key;

public interface Encryptor {

	public String encrypt(String value, Key key) throws GeneralSecurityException, NullPointerException;

	public Key loadKey(String seckey);

	public byte[] encryptBytes(byte[] value, Key key) throws GeneralSecurityException, NullPointerException;	

	public String hashValue(String text);

	public String decrypt(String encryptedStr, Key e) throws GeneralSecurityException,
			NullPointerException, IllegalArgumentException;

	public byte[] decryptBytes(byte[] encryptedVal, Key k) throws GeneralSecurityException,
			NullPointerException;

	public String encode(String theAlias, Key key)
			throws GeneralSecurityException, NullPointerException;

	public String decode(String decodedValue, Key secKey) throws GeneralSecurityException,
			NullPointerException, IllegalArgumentException;
}
