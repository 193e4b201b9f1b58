package com.ralsano.beststatus.model;

import java.io.Serializable;
import java.util.List;

public class StatusResponse implements Serializable
{
	/**
	 * The JSON key "status" holds the whole list here, not a single status.
	 */
	@b.b.c.v.a_2
	@b.b.c.v.c_2("status")
	private List<Status> statuses;

	public List<Status> getStatuses()
	{
		return statuses;
	}
}
