/*
 * Keeps one Hibernate SessionFactory for the whole class, built from the default configuration
 * when the class loads, and hands each thread its own Session through a ThreadLocal.
 * currentSession opens a session lazily on a thread's first call and returns that same session on
 * later calls. closeSession closes it and clears the slot, so the thread's next currentSession
 * call opens a fresh one.
 */
package com.hrms.test;

import org.apache.log4j.Category;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class HibernateUtil
{
   private static Category cat=Category.getInstance("com.hrms.test.HibernateUtil");
 /**
  * Assigned exactly once, in the static block below; the catch there rethrows, so the class never
  * loads with this field unset.
  */
 private static final SessionFactory sessionFactory;
 static 
 {
    try 
    {
       
        cat.debug("2222222");
        sessionFactory = new Configuration().configure().buildSessionFactory();
        cat.debug("2222222");
    }
    catch (Throwable ex) 
    {
     cat.debug("Initial SessionFactory creation failed.");
     // Wrapping the failure makes class initialization fail, so any later use of this class on
     // that JVM gets NoClassDefFoundError.
     throw new ExceptionInInitializerError(ex);
    }
 }
 /**
  * One slot per thread. A session opened on one thread is never returned to another thread.
  */
 public static final ThreadLocal session = new ThreadLocal();
 
 public static Session currentSession() throws HibernateException
 {
        cat.debug("1111111");
     Session s = (Session) session.get();
     cat.debug("1111111");
    // Open a new Session, if this Thread has none yet
        if (s == null) 
        {
            // Only the first call on a thread reaches this line; the session is stored so later
            // calls return the same instance.
            s = sessionFactory.openSession();
            session.set(s);
        }
        
        return s;
    }
    
 public static void closeSession() throws HibernateException
 {
        Session s = (Session) session.get();
        // The slot is cleared before close, so if close throws, the thread is not left holding a
        // closed session.
        session.set(null);
        if (s != null)
            s.close();
    }
}
