/*
 * Serializable data holder for a card's count, name, title and level, with an empty constructor,
 * an all-fields constructor, and plain getters and setters. Nothing is checked, so null strings
 * and any int values are kept as given.
 */
package com.ralsano.beststatus.model;

import java.io.Serializable;

public class Card implements Serializable
{
	private int count;
	private String name;
	private String title;
	private int level;

	public Card()
	{
	}

	public Card(int count, String name, String title, int level)
	{
		this.count = count;
		this.name = name;
		this.title = title;
		this.level = level;
	}

	public int getLevel()
	{
		return level;
	}

	public String getTitle()
	{
		return title;
	}

	public String getName()
	{
		return name;
	}

	public int getCount()
	{
		return count;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setCount(int count)
	{
		this.count = count;
	}
}
