/*
 * Gson wrapper whose list is filled from the JSON array under the key status. The getter returns
 * null when that key is absent.
 */
package com.ralsano.beststatus.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse implements Serializable
{
	@Expose
	@SerializedName("status")
	private List<Status> statuses;

	public List<Status> getStatuses()
	{
		return statuses;
	}
}
