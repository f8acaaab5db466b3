package com.hrms.hjsj.sys;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Category;

/**
 * Triple DES ("DESede/ECB/PKCS5Padding") keyed by the string given to the constructor. The 24 key
 * bytes are the UTF-8 bytes of the key string, cut to 24 or padded with zero bytes to 24. Texts
 * are UTF-8 and encrypted text is Base64 without line breaks, so it can be kept as a property or
 * preference value (EncryptLockClient keeps the trial's first-run time so).
 */
public class CipherBox {
	private static Category cat = Category.getInstance(CipherBox.class.getName());
	private SecretKeySpec key;

	public CipherBox(String key) {
		byte[] keybytes = new byte[24];
		byte[] src = key.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(src, 0, keybytes, 0, Math.min(src.length, 24));
		this.key = new SecretKeySpec(keybytes, "DESede");
	}

	/**
	 * @param text plain text
	 * @return Base64 of the cipher bytes
	 */
	public String EncrypData(String text) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (java.security.GeneralSecurityException ex) {
			// DESede/ECB/PKCS5Padding is in every JDK, so this does not happen.
			throw new IllegalStateException(ex.getMessage());
		}
	}

	/**
	 * Inverse of EncrypData with the same key.
	 * @return the plain text, or "" when text is null, not Base64 or not encrypted with this key
	 */
	public String DecrypData(String text) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			cat.debug("DecrypData failed: " + ex.getMessage());
			return "";
		}
	}
}
