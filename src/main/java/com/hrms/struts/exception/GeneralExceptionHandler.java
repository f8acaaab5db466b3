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
     * Maps any throwable to a GeneralException. A GeneralException comes back as the same
     * instance; others get an err.system key. Branches are tested in order, so a subtype must come
     * before its supertype to keep its own key.
     */
    public  static GeneralException Handle(Throwable eThrow)  {
        GeneralException eGenenal;
        if (eThrow instanceof GeneralException)  {
            eGenenal = (GeneralException)eThrow;
        } else if (eThrow instanceof ArrayIndexOutOfBoundsException) {
            eGenenal = new GeneralException( "err.system.ArrayIndexOutOfBoundsException" );
        } else if (eThrow instanceof ArrayStoreException) {
            eGenenal = new GeneralException( "err.system.ArrayStoreException");
        } else if (eThrow instanceof ClassCastException) {
            eGenenal = new GeneralException( "err.system.ClassCastException");
        } else if (eThrow instanceof NumberFormatException) {
             eGenenal = new GeneralException( "err.system.NumberFormatException");
        } else if (eThrow instanceof NullPointerException) {
            eGenenal = new GeneralException( "err.system.NullPointerException");
        } else if (eThrow instanceof FileNotFoundException)  {
            eGenenal = new GeneralException( "err.system.FileNotFoundException");
        } else if (eThrow instanceof IOException)  {
            eGenenal = new GeneralException( "err.system.IOException");
        } else if (eThrow instanceof IndexOutOfBoundsException) {
             eGenenal = new GeneralException("err.system.IndexOutOfBoundsException");
        } else if (eThrow instanceof ClassNotFoundException) {
            eGenenal = new GeneralException("err.system.ClassNotFoundException");
        } else if (eThrow instanceof NoSuchMethodException)  {
            eGenenal = new GeneralException("err.system.NoSuchMethodException");
        } else if (eThrow instanceof SecurityException) {
             eGenenal = new GeneralException("err.system.SecurityException");
        } else if (eThrow instanceof SQLWarning) {
              eGenenal = new GeneralException("err.system.SQLWarning","WARNING");
        } else if (eThrow instanceof BatchUpdateException) {
              eGenenal = new GeneralException("err.system.BatchUpdateException");
        } else if (eThrow instanceof SQLException)  {
              // Matched on message text, in order. "unique constraint" gives saveunSingle, then
              // any message containing "null" gives saveWithNull. A message holding both yields
              // saveunSingle.
              if(eThrow.getMessage() != null && eThrow.getMessage().indexOf("unique constraint")>=0) 
              {
                  eGenenal = new GeneralException("err.system.saveunSingle");
              }
              else if(eThrow.getMessage() != null && eThrow.getMessage().indexOf("null")>=0) 
             {   eGenenal = new GeneralException("err.system.saveWithNull");}
              else 
              {
               // Otherwise the raw driver message is carried as the description, with an empty
               // code.
               eGenenal = new GeneralException("", eThrow.getMessage(), "", "");
              }
        } else if (eThrow instanceof NoSuchObjectException) {
              eGenenal = new GeneralException("err.system.NoSuchObjectException");

        } else if (eThrow instanceof InvocationTargetException) {
              eGenenal = new GeneralException("err.system.FinderException");
        } else if ((Object)eThrow instanceof NoSuchEntityException) {
              eGenenal = new GeneralException("err.system.NoSuchEntityException");
        } else if (eThrow instanceof EJBException) {
              eGenenal = new GeneralException("err.system.EJBException");
        } else if ((Object)eThrow instanceof ObjectNotFoundException) {
              eGenenal = new GeneralException("err.system.ObjectNotFoundException");
        } else if ((Object)eThrow instanceof FinderException) {
              eGenenal = new GeneralException("err.system.FinderException");
        } else if (eThrow instanceof RemoteException) {
              eGenenal = new GeneralException("err.system.RemoteException");
        } else if ((Object)eThrow instanceof RemoveException) {
              eGenenal = new GeneralException("err.system.RemoveException");
		} else if ( (eThrow.getMessage() != null) && !(eThrow.getMessage().trim().equals("")) ) {
              eGenenal = new GeneralException("", eThrow.getMessage(), "", "");
		} else {
			  eGenenal = new GeneralException("", "输入信息不正确！", "", "");
		}
        return eGenenal;
    }

    /**
     * Constant-first equals, so a null level gives false rather than an exception.
     */
    public static boolean IsSevere(GeneralException exception) {
        return "ERROR".equals(exception.getErrorLevel());
    }

    public static boolean IsWarning(GeneralException exception) {
        return "WARNING".equals(exception.getErrorLevel());
    }


}
