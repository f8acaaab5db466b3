package com.hrms.test;

import java.io.Serializable;

/**
 * Sample row for the list of TestFrameForm.
 */
public class Employee implements Serializable
{
	private String name;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
