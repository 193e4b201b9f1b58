/*
 * Holds one dot's state: a fixed colour in an anti-aliased paint, plus a radius and position that
 * the animations change and draw paints onto a canvas. The position is 0,0 until setPosition is
 * called.
 */
package com.ralsano.beststatus.process;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class Dot
{
	private float radius;
	private int color;
	private Paint paint;
	private Point position;

	public Dot(float radius, int color)
	{
		this.color = color;
		this.radius = radius;
		init();
	}

	private void init()
	{
		initPaint();
		initPosition();
	}

	private void initPaint()
	{
		paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
	}

	private void initPosition()
	{
		position = new Point();
	}

	public void draw(Canvas canvas)
	{
		canvas.drawCircle(position.x, position.y, radius, paint);
	}

	public void setPosition(int x, int y)
	{
		position.set(x, y);
	}

	public void setRadius(float pathRadius)
	{
		radius = pathRadius;
	}
}
