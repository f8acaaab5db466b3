/*
 * Maps any Throwable to a GeneralException for uniform error reporting, and classifies
 * GeneralExceptions by level. Handle walks an ordered instanceof chain, so each subclass must be
 * tested before its parent. Most branches yield an "err.system." key, while SQL failures are
 * further sorted by message text, and other throwables fall back to their own message or a fixed
 * default. IsSevere and IsWarning compare the level string with "ERROR" and "WARNING".
 */
package com.hrms.struts.exception;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.sql.SQLWarning;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.NoSuchEntityException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

public class GeneralExceptionHandler {

    /**
     * Returns the input unchanged when it already is a GeneralException, so rethrowing the result
     * preserves an existing error.
     */
    public  static GeneralException Handle(Throwable eThrow)  {
        GeneralException eGeneral;
        if (eThrow instanceof GeneralException)  {
            eGeneral = (GeneralException)eThrow;
        } else if (eThrow instanceof ArrayIndexOutOfBoundsException) {
            eGeneral = new GeneralException( "err.system.ArrayIndexOutOfBoundsException" );
        } else if (eThrow instanceof ArrayStoreException) {
            eGeneral = new GeneralException( "err.system.ArrayStoreException");
        } else if (eThrow instanceof ClassCastException) {
            eGeneral = new GeneralException( "err.system.ClassCastException");
        } else if (eThrow instanceof NumberFormatException) {
             eGeneral = new GeneralException( "err.system.NumberFormatException");
        } else if (eThrow instanceof NullPointerException) {
            eGeneral = new GeneralException( "err.system.NullPointerException");
        } else if (eThrow instanceof FileNotFoundException)  {
            eGeneral = new GeneralException( "err.system.FileNotFoundException");
        } else if (eThrow instanceof IOException)  {
            eGeneral = new GeneralException( "err.system.IOException");
        } else if (eThrow instanceof IndexOutOfBoundsException) {
             eGeneral = new GeneralException("err.system.IndexOutOfBoundsException");
        } else if (eThrow instanceof ClassNotFoundException) {
            eGeneral = new GeneralException("err.system.ClassNotFoundException");
        } else if (eThrow instanceof NoSuchMethodException)  {
            eGeneral = new GeneralException("err.system.NoSuchMethodException");
        } else if (eThrow instanceof SecurityException) {
             eGeneral = new GeneralException("err.system.SecurityException");
        } else if (eThrow instanceof SQLWarning) {
              eGeneral = new GeneralException("err.system.SQLWarning","WARNING");
        } else if (eThrow instanceof BatchUpdateException) {
              eGeneral = new GeneralException("err.system.BatchUpdateException");
        } else if (eThrow instanceof SQLException)  {
              // Message checks run in order and are case-sensitive: "cannot insert null" gives
              // saveWithNull, a text with both "unique constraint" and "null" gives saveunSingle,
              // and "NULL" alone matches neither.
              if(eThrow.getMessage() != null && eThrow.getMessage().indexOf("unique constraint")>=0) 
              {
                  eGeneral = new GeneralException("err.system.saveunSingle");
              }
              else if(eThrow.getMessage() != null && eThrow.getMessage().indexOf("null")>=0) 
             {   eGeneral = new GeneralException("err.system.saveWithNull");}
              else 
              {
               // Unrecognised SQL errors carry the driver's message in the description slot with
               // an empty code.
               eGeneral = new GeneralException("", eThrow.getMessage(), "", "");
              }
        } else if (eThrow instanceof NoSuchObjectException) {
              eGeneral = new GeneralException("err.system.NoSuchObjectException");

        } else if (eThrow instanceof InvocationTargetException) {
              eGeneral = new GeneralException("err.system.FinderException");
        } else if (eThrow instanceof NoSuchEntityException) {
              eGeneral = new GeneralException("err.system.NoSuchEntityException");
        } else if (eThrow instanceof EJBException) {
              eGeneral = new GeneralException("err.system.EJBException");
        } else if (eThrow instanceof ObjectNotFoundException) {
              eGeneral = new GeneralException("err.system.ObjectNotFoundException");
        } else if (eThrow instanceof FinderException) {
              eGeneral = new GeneralException("err.system.FinderException");
        } else if (eThrow instanceof RemoteException) {
              eGeneral = new GeneralException("err.system.RemoteException");
        } else if (eThrow instanceof RemoveException) {
              eGeneral = new GeneralException("err.system.RemoveException");
		} else if ( (eThrow.getMessage() != null) && !(eThrow.getMessage().trim().equals("")) ) {
              eGeneral = new GeneralException("", eThrow.getMessage(), "", "");
		} else {
			  eGeneral = new GeneralException("", "输入信息不正确！", "", "");
		}
        return eGeneral;
    }

    public static boolean IsSevere(GeneralException exception) {
        return "ERROR".equals(exception.getErrorLevel());
    }

    public static boolean IsWarning(GeneralException exception) {
        return "WARNING".equals(exception.getErrorLevel());
    }


}
