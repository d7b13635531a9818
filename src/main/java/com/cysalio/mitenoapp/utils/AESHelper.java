/*
 * Encrypts and decrypts short strings with AES in ECB mode with PKCS5 padding, using a fixed key
 * that the server must share. Ciphertext travels as single-line Base64 text, and both directions
 * use UTF-8. Each method builds a new Cipher per call and returns null instead of throwing on any
 * failure.
 */
package com.cysalio.mitenoapp.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录名和密码的 AES 加解密（AES/ECB/PKCS5Padding，Base64 文本），与服务器约定同一密钥
 */
public class AESHelper {

	/**
	 * AES accepts a key of only 16, 24 or 32 bytes, and this text's UTF-8 bytes are used directly;
	 * changing it breaks every value already stored or sent.
	 */
	private static final String KEY = "cysalio#mitenoap";

	/**
	 * A null text throws inside the try and comes back as null, the same as a cipher error.
	 */
	public static String encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
			// NO_WRAP keeps the Base64 output on one line, with no line breaks for a form field to
			// carry.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decrypt(String text) {
		// Null is checked up front here; malformed Base64, a wrong key or bad padding are caught
		// below and also return null.
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
