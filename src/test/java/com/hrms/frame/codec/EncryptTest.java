package com.hrms.frame.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Encrypt and EncryptCode: what one side encodes with two salts the other decodes with the same
 * salts; a changed text fails its check sum and decodes to "".
 */
public class EncryptTest {

	@Test
	public void encryptRoundTrips() {
		String[] texts = { "", "abc", "\u4eba\u4e8b hr-2024" };
		// the random padding is 0 to 63 values long: enough runs to meet every length
		for (int i = 0; i < 500; i++) {
			String text = texts[i % texts.length];
			assertEquals(text, Encrypt.decode(Encrypt.encode(text, 17, 31), 17, 31));
		}
	}

	@Test
	public void encryptRefusesAChangedText() {
		String code = Encrypt.encode("secret", 3, 7);
		assertEquals("", Encrypt.decode((char) (code.charAt(0) + 1) + code.substring(1), 3, 7));
	}

	@Test
	public void encryptCodeRoundTrips() {
		for (int i = 0; i < 50; i++)
			assertEquals("HR2024X", EncryptCode.decode(EncryptCode.encode("hr2024x", 5, 9), 5, 9));
		String code = EncryptCode.encode("ABC", 5, 9);
		char changed = code.charAt(1) == 'Z' ? 'Y' : (char) (code.charAt(1) == '9' ? 'A' : code.charAt(1) + 1);
		assertEquals("", EncryptCode.decode(code.charAt(0) + "" + changed + code.substring(2), 5, 9));
	}
}
