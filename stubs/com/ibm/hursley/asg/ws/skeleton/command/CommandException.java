/*
 * Stand-in for IBM's command framework exception
 * com.ibm.hursley.asg.ws.skeleton.command.CommandException, which no package registry serves.
 * It is not IBM's code: it holds only the members this project calls
 * (see com.hrms.struts.exception.AbstractException).
 */
package com.ibm.hursley.asg.ws.skeleton.command;

/**
 * Thrown by Command.execute when the command fails.
 */
public class CommandException extends Exception
{
	/**
	 * @param message text of the failure
	 */
	public CommandException(String message)
	{
		super(message);
	}
}
