/*
 * Turns a string into a scrambled string and back, using two integer salts, and adds an
 * 8-hex-digit checksum so decode can tell when the salts are wrong or the input is damaged. encode
 * appends the checksum characters and splits every character into a random key plus the key-added
 * value. It then adds a random number of random padding values, stores that count last, and shifts
 * each position by an offset derived from the salts. decode undoes these steps in reverse order.
 * All arithmetic is modulo 65535 through the two helpers, so both directions need the same salts.
 */
package com.hrms.frame.codec;

public class Encrypt {
    private Encrypt() {
    }

    /**
     * Returns the plain text, or an empty string when the checksum rebuilt from the text differs
     * from its trailing eight characters; an empty input fails at the read of the padding count.
     */
    public static final String decode(String EncryptStr, int Salt1, int Salt2) {
        String retStr = "";
        String s1 = "";
        StringBuffer sB = new StringBuffer();
        StringBuffer CheckCodeS = new StringBuffer();
        int iLen = EncryptStr.length();
        int c;
        int[] iA = new int[iLen];
        for (int j = 0; j < iLen; j++) {
            // Removes the 1 that encode added and then the position offset; for example, Salt1=3
            // and Salt2=5 at j=0 give the offset 5*1*3/5 = 3.
            c = EncryptStr.charAt(j) - 1;
            iA[j] = subMod65535(c, Math.round(Salt2 * (j + 1) * Salt1 / 5));
        }
        // the last value holds the number of random padding values
        int iTrim = iA[iLen - 1];
        // Dropping the padding and the count itself leaves only key/value pairs; for example, a
        // length of 45 with a count of 10 leaves 34 values, which is 17 pairs.
        iLen = iLen - (iTrim + 1);
        iLen = iLen / 2;
        int[] iPlain = new int[iLen];
        for (int j = 0; j < iLen; j++) {
            c = iA[j * 2];
            int iVal = iA[j * 2 + 1];
            // Each plain character is the pair's value minus its random key, modulo 65535.
            iPlain[j] = subMod65535(iVal, c);
        }
        iLen = iPlain.length;
        int iCheck = 0;
        for (int j = 0; j < iLen - 8; j++) {
            sB.append((char) iPlain[j]);
            iCheck = iCheck + iPlain[j];
            iCheck = iCheck % Integer.parseInt("7FFFFF00", 16);
        }
        for (int j = iLen - 8; j < iLen; j++)
            CheckCodeS.append((char) iPlain[j]);
        s1 = CheckCodeS.toString();
        // Integer.parseInt reads the last eight characters as hex, so characters that are not hex
        // digits throw NumberFormatException instead of returning empty.
        if (Integer.parseInt(s1, 16) != iCheck)
            retStr = "";
        else
            retStr = sB.toString();
        return retStr;
    }

    /**
     * Output length is 2*(n+8)+p+1 for an input of n characters and random padding p from 0 to 63,
     * so the same input encodes differently on each call.
     */
    public static final String encode(String DecryptStr, int Salt1, int Salt2) {
        StringBuffer DecryptS = new StringBuffer();
        int j = 0;
        int iLen = DecryptStr.length();
        int iChar = 0;
        int iCheck = 0;
        int[] iA = new int[iLen + 8];
        String CheckCodeS = "";
        for (j = 0; j < iLen; j++) {
            iChar = DecryptStr.charAt(j);
            iA[j] = iChar;
            iCheck = iCheck + iChar;
            iCheck = iCheck % Integer.parseInt("7FFFFF00", 16);
        }
        // toHexString gives lowercase digits with no leading zeros; the loop below pads to eight,
        // so "ab" (97+98=195) becomes "000000c3".
        CheckCodeS = Integer.toHexString(iCheck);
        StringBuffer sB = new StringBuffer();
        for (j = 0; j < 8 - CheckCodeS.length(); j++)
            sB.append('0');
        sB.append(CheckCodeS);
        CheckCodeS = sB.toString();

        for (j = 0; j < 8; j++) {
            iChar = CheckCodeS.charAt(j);
            iA[j + iLen] = iChar;
        }
        iLen = iA.length;

        // Padding length is a random value from 0 to 63.
        int ifTempLen = (int) (Math.random() * 64);
        int[] iB = new int[iLen * 2 + ifTempLen + 1];

        int rn = 0;
        int rn0 = 0;
        for (j = 0; j < iLen; j++) {
            rn = (int) (Math.random() * 65535 - 1);
            rn0 = iA[j];
            iB[2 * j] = rn;
            iB[2 * j + 1] = addMod65535(rn0, rn);
        }

        for (int m = 2 * iLen; m < (2 * iLen + ifTempLen); m++) {
            rn = (int) (Math.random() * 65535 - 1);
            iB[m] = rn;
        }

        // The count is stored last so that decode can find where the pairs end.
        iB[(2 * iLen + ifTempLen)] = ifTempLen; //trim_chars

        iLen = iB.length;
        String retStr = "";
        for (j = 0; j < iLen; j++) {
            // This is the same integer-divided offset that decode subtracts, so both sides must
            // agree on it exactly.
            int rn2 = Math.round(Salt2 * (j + 1) * Salt1 / 5);
            int iCharTemp = addMod65535(iB[j], rn2);
            char c1Temp = (char) (iCharTemp + 1); // decode takes 1 off each char
            DecryptS.append(c1Temp);
        }
        retStr = DecryptS.toString();
        return retStr;
    }

    /**
     * Java's % keeps the sign of a negative sum, so negative results are shifted up; for example,
     * -1 becomes 65534.
     */
    private static int addMod65535(int a, int b) {
        int c = (a + b) % 65535;
        if (c < 0)
            return c + 65535;
        else
            return c;
    }

    private static int subMod65535(int a, int b) {
        int c = (a - b) % 65535;
        if (c < 0)
            return c + 65535;
        else
            return c;
    }
}
