package com.hrms.hjsj.sys;

/**
 * Single DES keyed by the string given to the constructor, in the text form of Des: Base64 of
 * "DES/ECB/PKCS5Padding" over UTF-8, the 8 key bytes being the key's UTF-8 bytes cut or padded
 * with zero bytes to 8.
 */
public class SimpleCipher {
	private String key;
	private Des des = new Des();

	public SimpleCipher(String key) {
		this.key = key;
	}

	/**
	 * Decrypts a reply of the lock service, Base64 of the DES cipher bytes made with the same key.
	 * @return the plain text, or "" when text cannot be decrypted with this key
	 */
	public String DecrypData(String text) {
		return des.DecryPwdStr(text, key);
	}
}
