package com.hrms.struts.command;

import com.ibm.hursley.asg.ws.skeleton.command.Command;
import com.ibm.hursley.asg.ws.skeleton.command.CommandException;

/**
 * Base for commands: execute is always permitted and reset does nothing unless a subclass
 * overrides them.
 */
public abstract class CommandBase implements Command
{
	/**
	 * Call <code>execute()</code> when this returns true.
	 */
	public boolean isReadyToCallExecute()
	{
		return true;
	}
	
	/**
	 * Reset hook; nothing to reset by default.
	 */
	public void reset()
	{
	}
	
	/**
	 * Execute the command.
	 */
	public abstract void execute() throws CommandException; 
}
