package com.hrms.hjsj.utils;

import java.security.cert.X509Certificate;

import org.apache.log4j.Category;

/**
 * Logon by client certificate. Type "1" is a certificate checked by the JIT certificate gateway
 * (jitBjga_): the gateway verifies the certificate and answers the logon name bound to it. No
 * gateway client is part of this build, so a certificate is never verified here and the answer
 * is "" (not verified), which LogonAction turns into the "empty user name" refusal.
 */
public class CaCertificate {
	private static Category cat = Category.getInstance(CaCertificate.class.getName());
	/** certificate type, from LogonForm.scurity_type */
	private String type;

	public CaCertificate(String type) {
		this.type = type;
	}

	/**
	 * @param caobject the request attribute javax.servlet.request.X509Certificate (an
	 *            X509Certificate[], client certificate first)
	 * @return the logon name of a verified certificate, or "" when it is not verified
	 */
	public String jitBjga_CaCertificate(Object caobject) {
		if (!"1".equals(this.type)) {
			cat.error("certificate type " + this.type + " is not a JIT gateway certificate");
			return "";
		}
		if (!(caobject instanceof X509Certificate[]) || ((X509Certificate[]) caobject).length == 0) {
			cat.error("the request holds no client certificate");
			return "";
		}
		X509Certificate cert = ((X509Certificate[]) caobject)[0];
		cat.error("certificate " + cert.getSubjectX500Principal().getName()
				+ " not verified: no JIT certificate gateway is present");
		return "";
	}
}
