/*
 * Exception built from an error code plus optional description, model and level strings, all
 * forwarded to AbstractException constructors.
 */
package com.hrms.struts.exception;

public class GeneralException extends AbstractException {
    public GeneralException(String errorCode) {
        // The argument lands in the description slot, with code, model and level left empty.
        super("", errorCode, "", "");
    }

    public GeneralException(String errorCode, String errorLevel) {
        super(errorCode, errorLevel);
    }

    public GeneralException(String errorCode, String errorModel, String errorLevel) {
	super(errorCode,errorModel, errorLevel);
	}
    public GeneralException(String errorCode, String errorDescription, String errorModel, String errorLevel) {
        super(errorCode, errorDescription, errorModel, errorLevel);
    }
    
}
