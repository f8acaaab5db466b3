/*
 * Stand-in for IBM's command framework interface
 * com.ibm.hursley.asg.ws.skeleton.command.Command, which no package registry serves.
 * It is not IBM's code: it holds only the members this project calls
 * (see com.hrms.struts.command.CommandBase and FrameCmd).
 */
package com.ibm.hursley.asg.ws.skeleton.command;

import java.io.Serializable;

/**
 * A unit of work: the caller checks isReadyToCallExecute, then runs execute;
 * reset returns the command to its state before its input was set.
 * Commands are serializable so they can travel with their data.
 */
public interface Command extends Serializable
{
	/**
	 * True when the command holds all it needs for execute.
	 */
	public boolean isReadyToCallExecute();

	/**
	 * Clears the state set on the command.
	 */
	public void reset();

	/**
	 * Runs the command.
	 */
	public void execute() throws CommandException;
}
