/*
 * Checks that Des password strings round-trip and that EncryPwdStr equals Base64 of EncryStr with
 * the key the test passes. It also checks that a different key does not give the text back and
 * that input that is not Base64 gives "". Finally, CipherBox must turn the date into a single-line
 * text that only the same key decrypts.
 */
package com.hrms.hjsj.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Base64;

import org.junit.Test;

public class DesTest {

	@Test
	public void pwdStrRoundTripsWithBuiltInKey() {
		Des des = new Des();
		String enc = des.EncryPwdStr("pass密码1");
		assertEquals("pass密码1", des.DecryPwdStr(enc));
		// The one-argument decrypt gives the same result as the two-argument form with this key.
		assertEquals("pass密码1", des.DecryPwdStr(enc, "hjsj"));
		// LogonAction encrypts the typed password so: the same text as EncryPwdStr
		assertEquals(Base64.getEncoder().encodeToString(des.EncryStr("pass密码1", "hjsj")), enc);
	}

	@Test
	public void otherKeyDoesNotDecrypt() {
		Des des = new Des();
		String enc = Base64.getEncoder().encodeToString(des.EncryStr("licence text", "key-one"));
		assertEquals("licence text", des.DecryPwdStr(enc, "key-one"));
		assertFalse("licence text".equals(des.DecryPwdStr(enc, "other")));
		assertEquals("", des.DecryPwdStr("not base64 !", "key-one"));
	}

	@Test
	public void cipherBoxRoundTripsTheFirstRunDate() {
		String date = "2024-02-29 23:59:01";
		// The encrypted date must contain no line break and must differ from the plain date.
		String enc = new CipherBox("CIPHER_KEY_PLACEHOLDER").EncrypData(date);
		assertFalse(enc.indexOf('\n') != -1 || enc.equals(date));
		assertEquals(date, new CipherBox("CIPHER_KEY_PLACEHOLDER").DecrypData(enc));
		assertFalse(date.equals(new CipherBox("1234567890").DecrypData(enc)));
	}
}
