package com.hrms.hjsj.sys;

/**
 * Single DES keyed by the string given to the constructor, in the text form of Des: Base64 of
 * "DES/ECB/PKCS5Padding" over UTF-8, the 8 key bytes being the key's UTF-8 bytes cut or padded
 * with zero bytes to 8. Base64 has no line break, so a whole reply fits one line of the lock
 * service's protocol.
 */
public class SimpleCipher {
	private String key;
	private Des des = new Des();

	public SimpleCipher(String key) {
		this.key = key;
	}

	/**
	 * @return Base64 of the DES cipher bytes of text
	 */
	public String EncrypData(String text) {
		return java.util.Base64.getEncoder().encodeToString(des.EncryStr(text, key));
	}

	/**
	 * Inverse of EncrypData with the same key.
	 * @return the plain text, or "" when text cannot be decrypted with this key
	 */
	public String DecrypData(String text) {
		return des.DecryPwdStr(text, key);
	}
}
