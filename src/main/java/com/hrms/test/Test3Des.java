/*
 * Encrypts "cmq" with a CipherBox keyed by a fixed string, then decrypts freshly encrypted text,
 * printing both results for comparison.
 */
package com.hrms.test;

import com.hrms.hjsj.sys.CipherBox;

public class Test3Des {

    public Test3Des() {
        super();
        
    }

    public static void main(String[] args) {
        CipherBox cipherBox=new CipherBox("1234567890");
        System.out.println("---->"+cipherBox.EncrypData("cmq"));
        System.out.println("---->"+cipherBox.DecrypData(cipherBox.EncrypData("cmq")));

    }

}
