/*
 * Uses the same scheme as the sibling Encrypt class, limited to base-36 digits: each character is
 * read as a value from 0 to 35 and followed by eight checksum digits. Each digit is paired with a
 * random key and shifted by a salt-derived position offset, all modulo 36. There is no padding, so
 * the output is always 2*(n+8) characters long. decode returns an empty string when the checksum
 * does not match.
 */
package com.hrms.frame.codec;

public class EncryptCode {
    /**
     * Maps 0..9 to '0'..'9' and 10..35 to 'A'..'Z'; for example, 12+55=67 gives 'C'.
     */
    private static char digitToChar(byte digit) {
        if (digit < 10) {
            return (char) (digit + 48);
        } else {
            return (char) (digit + 55);
        }
    }

    /**
     * Character.getNumericValue reads letters of either case as 10..35 and returns -1 for
     * characters with no numeric value.
     */
    private static byte charToDigit(char digitChar) {
        return (byte) Character.getNumericValue(digitChar);
    }

    public static String decode(String EncryptStr, int Salt1, int Salt2) {
        StringBuffer result = new StringBuffer();
        byte iTemp;
        int iLen = EncryptStr.length();
        int[] iA = new int[iLen];
        for (int j = 0; j < iLen; j++) {
            iTemp = (byte) (charToDigit(EncryptStr.charAt(j)) - 1);
            // The offset here divides by 3; for example, Salt1=2 and Salt2=4 at j=0 give 4*1*2/3 =
            // 2.
            iA[j] = subMod36(iTemp, Math.round(Salt2 * (j + 1) * Salt1 / 3));
        }
        // There is no padding count, so the digits split directly into key/value pairs.
        iLen = iLen / 2;
        int[] iPlain = new int[iLen];
        for (int j = 0; j < iLen; j++) {
            int iKey = iA[j * 2];
            int iVal = iA[j * 2 + 1];
            iPlain[j] = subMod36((byte) iVal, iKey);
        }
        iLen = iPlain.length;
        int iCheck = 0;
        for (int j = 0; j < iLen - 8; j++) {
            // Digits come back as characters, so any letters are returned in upper case.
            result.append(digitToChar((byte) iPlain[j]));
            iCheck = iCheck + iPlain[j];
            iCheck = iCheck % Integer.parseInt("7FFFFF00", 16);
        }

        String s1 = "";
        for (int j = iLen - 8; j < iLen; j++)
            s1 += digitToChar((byte) iPlain[j]);
        // A mismatch clears the buffer, so the caller gets an empty string instead of the text.
        if (Integer.parseInt(s1, 16) != iCheck)
            result.setLength(0);
        return result.toString();
    }

    public static String encode(String DecryptStr, int Salt1, int Salt2) {
        StringBuffer result = new StringBuffer();
        int iLen;
        byte iTemp;
        DecryptStr = DecryptStr.toUpperCase();
        int iCheck = 0;
        iLen = DecryptStr.length();
        int iA[] = new int[iLen + 8];
        for (int j = 0; j < iLen; j++) {
            iTemp = charToDigit(DecryptStr.charAt(j));
            iA[j] = iTemp;
            iCheck = iCheck + iTemp;
            iCheck = iCheck % Integer.parseInt("7FFFFF00", 16);
        }
        StringBuffer sB = new StringBuffer();
        // The lowercase hex letters in the checksum are read back by getNumericValue as 10..15.
        String CheckCodeS = Integer.toHexString(iCheck);
        for (int j = 0; j < 8 - CheckCodeS.length(); j++)
            sB.append('0');
        sB.append(CheckCodeS);
        CheckCodeS = sB.toString();
        for (int j = 0; j < 8; j++) {
            iTemp = charToDigit(CheckCodeS.charAt(j));
            iA[j + iLen] = iTemp;
        }
        iLen = iA.length;
        int iB[] = new int[iLen * 2];
        for (int j = 0; j < iLen; j++) {
            // The random key is a value from 0 to 35.
            float fTemp = (float) Math.random() * 35;
            int iRand = Math.round(fTemp);
            iB[2 * j] = iRand;
            iB[2 * j + 1] = addMod36((byte) iA[j], iRand);
        }
        iLen = iB.length;
        for (int j = 0; j < iLen; j++)
            result.append(digitToChar(addMod36((byte) iB[j], Math.round(Salt2 * (j + 1) * Salt1 / 3))));
        return result.toString();
    }

    /**
     * Normalizes a negative remainder into 0..35.
     */
    private static byte addMod36(byte a, int b) {
        int c = (a + b) % 36;
        if (c < 0)
            return (byte) (c + 36);
        else
            return (byte) c;
    }

    private static byte subMod36(byte a, int b) {
        int c = (a - b) % 36;
        if (c < 0)
            return (byte) (c + 36);
        else
            return (byte) c;
    }
}
