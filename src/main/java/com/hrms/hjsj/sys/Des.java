package com.hrms.hjsj.sys;

import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Category;

/**
 * DES ("DES/ECB/PKCS5Padding") keyed by the string the caller passes. The 8 key bytes are the
 * UTF-8 bytes of the key string, cut to 8 or padded with zero bytes to 8: "hjsj" gives
 * 68 6A 73 6A 00 00 00 00. Texts are UTF-8; encrypted text is the Base64 (java.util.Base64) of the
 * cipher bytes, the same text LogonAction makes from EncryStr for passwords.
 */
public class Des {
	private static Category cat = Category.getInstance(Des.class.getName());
	/** Built-in key of the password forms EncryPwdStr/DecryPwdStr. */
	private static final String PWD_KEY = "hjsj";

	/**
	 * Encrypts the UTF-8 bytes of text with key.
	 * @param text plain text
	 * @param key key string, see the class comment for the 8 key bytes
	 * @return cipher bytes, a multiple of 8 long
	 */
	public byte[] EncryStr(String text, String key) {
		try {
			return run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key);
		} catch (GeneralSecurityException ex) {
			// DES/ECB/PKCS5Padding is in every JDK, so this does not happen for a string key.
			throw new IllegalStateException(ex.getMessage());
		}
	}

	/**
	 * Password form: Base64 of EncryStr(text,"hjsj").
	 */
	public String EncryPwdStr(String text) {
		return Base64.getEncoder().encodeToString(EncryStr(text, PWD_KEY));
	}

	/**
	 * Inverse of EncryPwdStr.
	 */
	public String DecryPwdStr(String text) {
		return DecryPwdStr(text, PWD_KEY);
	}

	/**
	 * Decrypts Base64 text made with the same key. Line breaks in the text are skipped.
	 * @return the plain text, or "" when text is null, not Base64 or not encrypted with key
	 */
	public String DecryPwdStr(String text, String key) {
		try {
			byte[] data = Base64.getMimeDecoder().decode(text);
			return new String(run(Cipher.DECRYPT_MODE, data, key), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			cat.debug("DecryPwdStr failed: " + ex.getMessage());
			return "";
		}
	}

	/**
	 * Serial number of this machine, the key of the licence file's product block: the hardware
	 * address, as upper-case hex without separators, of a network adapter that is not the
	 * loopback. The adapters' addresses are sorted, and index picks one of them.
	 * @param index 0 for the first address
	 * @return e.g. "0242AC110002", or "" when there is no such adapter
	 */
	public String getProductSerialNo(int index) {
		ArrayList list = new ArrayList();
		try {
			Enumeration en = NetworkInterface.getNetworkInterfaces();
			while (en != null && en.hasMoreElements()) {
				NetworkInterface ni = (NetworkInterface) en.nextElement();
				byte[] mac = ni.getHardwareAddress();
				if (ni.isLoopback() || mac == null || mac.length == 0)
					continue;
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i < mac.length; i++) {
					String hex = Integer.toHexString(mac[i] & 0xFF).toUpperCase();
					if (hex.length() == 1)
						buf.append("0");
					buf.append(hex);
				}
				if (!list.contains(buf.toString()))
					list.add(buf.toString());
			}
		} catch (Exception ex) {
			cat.error("getProductSerialNo: " + ex.getMessage());
		}
		Collections.sort(list);
		if (index < 0 || index >= list.size())
			return "";
		return (String) list.get(index);
	}

	/**
	 * Runs DES in mode over data with the 8 key bytes made from key.
	 */
	private byte[] run(int mode, byte[] data, String key) throws GeneralSecurityException {
		byte[] keybytes = new byte[8];
		byte[] src = key.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(src, 0, keybytes, 0, Math.min(src.length, 8));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keybytes, "DES"));
		return cipher.doFinal(data);
	}
}
