package com.ralsano.beststatus.process.shape;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

/**
 * Builds the path that BLoadView's dots travel along.
 */
public class PathFactory
{
	/**
	 * "infinite" is a closed figure eight centred on start: two loops of the given radius that
	 * meet at start, shrunk where needed to fit inside the w x h view.
	 */
	public static Path create(String shape, Point start, int w, int h, int radius)
	{
		if (!"infinite".equals(shape))
		{
			throw new IllegalArgumentException("Unknown shape: " + shape);
		}
		float r = Math.min(radius, Math.min(w / 4f, h / 2f));
		Path path = new Path();
		path.moveTo(start.x, start.y);
		// The right loop runs clockwise from start and back, then the left loop counter-clockwise.
		RectF right = new RectF(start.x, start.y - r, start.x + 2 * r, start.y + r);
		path.arcTo(right, 180, 180);
		path.arcTo(right, 0, 180);
		RectF left = new RectF(start.x - 2 * r, start.y - r, start.x, start.y + r);
		path.arcTo(left, 0, -180);
		path.arcTo(left, 180, -180);
		path.close();
		return path;
	}
}
