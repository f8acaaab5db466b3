package com.hrms.struts.exception;

import com.ibm.hursley.asg.ws.skeleton.command.CommandException;

import java.io.Serializable;

/**
 * <p>Title:AbstractException</p>
 * <p>Description:系统异常的基类</p>
 * The error code is a message resource key, the description the text shown on the ERROR page
 * ("errordesc"), the model the module that raised it, and the level "ERROR" or "WARNING"
 * (see GeneralExceptionHandler.IsSevere/IsWarning). It extends the command framework's
 * exception so that a command's execute may throw it.
 */
public abstract class AbstractException extends CommandException implements Serializable
{
	private String errorCode;
	private String errorDescription;
	private String errorModel;
	private String errorLevel;

	/**
	 * Code and level only; the description and the model are empty.
	 */
	public AbstractException(String errorCode, String errorLevel)
	{
		this(errorCode, "", "", errorLevel);
	}

	/**
	 * Code, model and level; the description is empty.
	 */
	public AbstractException(String errorCode, String errorModel, String errorLevel)
	{
		this(errorCode, "", errorModel, errorLevel);
	}

	/**
	 * The exception's message is the description, or the code when the description is empty.
	 */
	public AbstractException(String errorCode, String errorDescription, String errorModel, String errorLevel)
	{
		super(errorDescription == null || errorDescription.length() == 0 ? errorCode : errorDescription);
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;
		this.errorModel = errorModel;
		this.errorLevel = errorLevel;
	}

	/**
	 * Message resource key of the error.
	 */
	public String getErrorCode()
	{
		return errorCode;
	}

	/**
	 * Text of the error.
	 */
	public String getErrorDescription()
	{
		return errorDescription;
	}

	/**
	 * "ERROR", "WARNING" or empty.
	 */
	public String getErrorLevel()
	{
		return errorLevel;
	}
}
