/*
 * Serializable Gson record for one entry, holding the text from the JSON key status and its tag.
 * Both are read-only after deserialization.
 */
package com.ralsano.beststatus.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Status implements Serializable
{
	@Expose
	@SerializedName("status")
	private String status;
	@Expose
	@SerializedName("tag")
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
