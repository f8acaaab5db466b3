/*
 * HibernateUtil keeps one Session per thread. Repeated calls on the same thread return the same
 * open session, while another thread gets its own. closeSession closes only the calling thread's
 * session, and the next currentSession call opens a new one.
 */
package com.hrms.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.hibernate.Session;
import org.junit.Test;

/**
 * One Session a thread on the database of hibernate.cfg.xml (the project's H2 database).
 */
public class HibernateUtilTest {

	@Test
	public void opensOneSessionPerThreadAndClosesIt() throws Exception {
		final Session s = HibernateUtil.currentSession();
		// A one-element array lets the anonymous thread hand its session out through a final
		// local.
		final Session[] other = new Session[1];
		try {
			assertTrue(s.isOpen());
			assertSame(s, HibernateUtil.currentSession());
			assertEquals(1, ((Number) s.createSQLQuery("select 1").uniqueResult()).intValue());
			Thread t = new Thread() {
				public void run() {
					other[0] = HibernateUtil.currentSession();
					HibernateUtil.closeSession();
				}
			};
			t.start();
			// join waits until the other thread has stored and closed its session before the
			// asserts read it.
			t.join();
			assertNotSame(s, other[0]);
			// The other thread's closeSession left this thread's session open.
			assertTrue(s.isOpen());
		} finally {
			// Closing in finally releases the session even when an assertion fails.
			HibernateUtil.closeSession();
		}
		assertFalse(s.isOpen());
		Session next = HibernateUtil.currentSession();
		assertNotSame(s, next);
		HibernateUtil.closeSession();
	}
}
