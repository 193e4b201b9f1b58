/*
 * Base for the dot animations. It holds its own list of dots, filled by addDots, and an optional
 * listener that subclasses call after they update the dots.
 */
package com.ralsano.beststatus.process.animation;

import com.ralsano.beststatus.process.Dot;

import java.util.ArrayList;
import java.util.List;

public abstract class DotAnimation
{
	protected UpdateListener listener;
	protected List<Dot> dots;

	public DotAnimation()
	{
		dots = new ArrayList<>();
	}

	public void addDots(List<Dot> dots)
	{
		this.dots.addAll(dots);
	}

	public void setListener(UpdateListener listener)
	{
		this.listener = listener;
	}

	public interface UpdateListener
	{
		void onUpdate();

	}
}
