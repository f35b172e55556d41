/*
 * Encrypts a string and decrypts bytes with a javax.crypto Cipher whose algorithm, transformation
 * and IV charset are set at construction, defaulting to AES in CBC mode with no padding. Because
 * that default adds no padding, encrypt first fills the plaintext with spaces to a 16-byte
 * multiple through pad, and decrypt returns the raw block output with those trailing spaces still
 * in it. Each call builds a new Cipher from the IV and key strings it is given, so an instance
 * holds nothing but its three configuration strings.
 */
package com.baidu.sapi2.utils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;


public class AesCipher {
	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * With NoPadding the cipher rejects input that is not a whole number of 16-byte blocks, which
	 * is why encrypt pads first.
	 */
	private static final String DEFAULT_TRANSFORMATION = "AES/CBC/NoPadding";

	private static final String DEFAULT_ALGORITHM = "AES";

	private String charset = DEFAULT_CHARSET;

	private String transformation = DEFAULT_TRANSFORMATION;

	private String algorithm = DEFAULT_ALGORITHM;

	public AesCipher(String algorithm, String transformation, String charset) {
		this.algorithm = algorithm;
		this.transformation = transformation;
		this.charset = charset;
	}

	public AesCipher() {
		this(DEFAULT_ALGORITHM, DEFAULT_TRANSFORMATION, DEFAULT_CHARSET);
	}

	public AesCipher(String algorithm, String transformation) {
		this(algorithm, transformation, DEFAULT_CHARSET);
	}

	/**
	 * Returns null rather than throwing when the transformation or its padding is unavailable; an
	 * IV or key of the wrong length still throws out of init to the caller.
	 */
	public byte[] encrypt(String toEncrypt, String ivBytes, String keyBytes) throws Exception {
		if (toEncrypt == null || toEncrypt.length() == 0)
			throw new Exception("Empty string");

		byte[] crypted = null;
		try {
			// For AES/CBC the IV string's bytes in the configured charset must come to exactly 16.
			IvParameterSpec iv = new IvParameterSpec(ivBytes.getBytes(charset));
			SecretKeySpec skey = new SecretKeySpec(keyBytes.getBytes(), algorithm);
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.ENCRYPT_MODE, skey, iv);
			crypted = cipher.doFinal(pad(toEncrypt).getBytes());
		} catch (NoSuchAlgorithmException e) {
			L.e(e);
		} catch (NoSuchPaddingException e) {
			L.e(e);
		}
		return crypted;
	}

	public byte[] decrypt(byte[] toDecrypt, String ivBytes, String keyBytes) throws Exception {
		if (toDecrypt == null || toDecrypt.length == 0) {
			throw new Exception("Empty string");
		}
		// Stays empty if any step below throws, since every Throwable is caught and handed to L.e.
		byte[] decrypted = new byte[0];
		try {
			IvParameterSpec iv = new IvParameterSpec(ivBytes.getBytes(charset));
			SecretKeySpec skey = new SecretKeySpec(keyBytes.getBytes(), algorithm);
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.DECRYPT_MODE, skey, iv);
			decrypted = cipher.doFinal(toDecrypt);
		} catch (Throwable e) {
			L.e(e);
		}
		return decrypted;
	}

	// Appends spaces up to the next multiple of 16, since the cipher runs without padding.
	private static String pad(String string) {
		// A 3-byte string gets 13 spaces to reach 16; a 16-byte string gets a whole extra block of
		// 16, because 16 % 16 is 0.
		int offset = 16 - string.getBytes().length % 16;
		for (int i = 0; i < offset; i++) {
			string += " ";
		}
		return string;
	}
}
