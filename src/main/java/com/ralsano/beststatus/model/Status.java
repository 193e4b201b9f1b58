package com.ralsano.beststatus.model;

import java.io.Serializable;

/**
 * One element of the "status" array: the status text and its tag.
 */
public class Status implements Serializable
{
	@b.b.c.v.a_2
	@b.b.c.v.c_2("status")
	private String status;
	@b.b.c.v.a_2
	@b.b.c.v.c_2("tag")
	private String tag;

	public String getStatus()
	{
		return status;
	}
	public String getTag()
	{
		return tag;
	}

}
