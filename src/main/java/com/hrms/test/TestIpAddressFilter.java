/*
 * JUnit test of IpAddressFilter, built in setUp with null as its first argument and the address
 * 193.193.2.3. The test passes three patterns, one with non-numeric parts, and expects
 * isProhibited to return false.
 */
package com.hrms.test;

import com.hrms.frame.utility.IpAddressFilter;

import java.util.ArrayList;

import junit.framework.TestCase;

public class TestIpAddressFilter extends TestCase{

	private IpAddressFilter ipAddressFilter=null;
	
	protected void setUp() throws Exception {
		super.setUp();
		ipAddressFilter=new IpAddressFilter(null,"193.193.2.3");
	}

	protected void tearDown() throws Exception {
		ipAddressFilter=null;
		super.tearDown();
	}

	/*
	 * Test method for 'com.hrms.frame.utility.IpAddressFilter.isProhibited(ArrayList)'
	 */
	public void testIsProhibited() {
		ArrayList list=new ArrayList();
		list.add("192.aa.*.*");
		list.add("*.1943.*.*");
		// The first two octets of this pattern equal those of the address given in setUp, yet the
		// assertion below expects false.
		list.add("193.193.*.*");
		
		boolean expectedReturn=false;
		
		boolean actualReturn=ipAddressFilter.isProhibited(list);
		assertEquals("return value",expectedReturn,actualReturn);
	}

}
