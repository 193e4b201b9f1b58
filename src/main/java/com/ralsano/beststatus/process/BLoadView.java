/*
 * Custom view that draws coloured dots moving along a shape path and can also pulse their radius.
 * The constructor reads the XML attributes and builds the dots. onSizeChanged builds the path from
 * the new size, cancels any running animations, then creates and starts fresh move and pulse
 * animations over the same dots. Each move update calls invalidate, and onDraw paints every dot.
 * start needs onSizeChanged to have created the move animation first.
 */
package com.ralsano.beststatus.process;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import app.ids.ResourceIds;

import com.ralsano.beststatus.process.animation.DotAnimation;
import com.ralsano.beststatus.process.animation.PathMoveAnimation;
import com.ralsano.beststatus.process.animation.PulseAnimation;
import com.ralsano.beststatus.process.shape.PathFactory;

import java.util.ArrayList;
import java.util.List;

public class BLoadView extends View
{
	private PathMoveAnimation moveAnimation;
	private float pathRadius;
	private float minRadius;
	private float dotRadius = 20;
	private int dotCount = 3;
	private int pulseDuration = 400;
	private int moveDuration = 1500;
	private int[] colors;
	private List<Dot> dots;
	private boolean pulsing = false;
	private PulseAnimation pulseAnimation;
	private String shape;

	public BLoadView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	private void createDots()
	{
		dots = new ArrayList<>();
		int color = 0;
		for (int i = 0; i < dotCount; i++)
		{
			// Colours are reused in a cycle when there are more dots than colours. For example,
			// five dots with three colours get indices 0, 1, 2, 0, 1.
			if (colors.length - 1 < color)
			{
				color = 0;
			}
			dots.add(new Dot(dotRadius, colors[color++]));
		}
	}

	private void initDefaultColors()
	{
		colors = new int[]{
				0xFFFFD91C,
				0xFFFF4B4A,
				0xFF3D8EFF
		};
	}

	private void init(AttributeSet attrs)
	{
		// Defaults are set before the attributes are read, so readColors replaces them only when a
		// colour array resource is given.
		initDefaultColors();
		readAttributes(attrs);
		createDots();
	}

	private void readAttributes(AttributeSet attrs)
	{
		TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceIds.attrIds);
		dotCount = a.getInt(2, dotCount);
		dotRadius = a.getDimension(1, dotRadius);
		// When these are unset they are derived from the radius read just above. For example, a
		// radius of 20 gives a minimum of 10 and a path radius of 40.
		minRadius = a.getDimension(5, dotRadius / 2);
		pathRadius = a.getDimension(4, dotRadius * 2);
		pulseDuration = a.getInt(8, pulseDuration);
		moveDuration = a.getInt(6, moveDuration);
		pulsing = a.getBoolean(3, false);
		readColors(a);
		shape = a.getString(7);
		a.recycle();
		if (shape == null)
		{
			shape = "infinite";
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		for (Dot dot : dots)
		{
			dot.draw(canvas);
		}
	}

	private void startMoving(Path path)
	{
		moveAnimation = new PathMoveAnimation(path, moveDuration);
		moveAnimation.setListener(new InvalidateListener());
		moveAnimation.addDots(dots);
	}

	private void startPulsing(Path path)
	{
		pulseAnimation = new PulseAnimation(path, pulseDuration, minRadius, pathRadius);
		pulseAnimation.addDots(dots);
	}

	private void readColors(TypedArray attrs)
	{
		int id = attrs.getResourceId(0, 0);
		if (id != 0)
		{
			colors = getResources().getIntArray(id);
		}
	}

	public void start()
	{
		moveAnimation.start();
		// The pulse animation exists only when pulsing is true, so this check keeps restart from
		// being called on null.
		if (pulsing) pulseAnimation.restart();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		Point start = new Point((w / 2), (h / 2));
		Path path = PathFactory.create(shape, start, w, h, (int) pathRadius);
		if (moveAnimation != null) moveAnimation.cancel();
		if (pulseAnimation != null) pulseAnimation.cancel();
		startMoving(path);
		if (pulsing) startPulsing(path);
		start();
	}

	private class InvalidateListener implements DotAnimation.UpdateListener
	{
		@Override
		public void onUpdate()
		{
			invalidate();
		}
	}
}
