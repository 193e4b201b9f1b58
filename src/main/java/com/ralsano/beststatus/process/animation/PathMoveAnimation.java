/*
 * Moves every dot along a path in an endless linear loop, with the dots spread evenly along the
 * path's length. A ValueAnimator runs from 0 to 1 over the duration. On each frame, each dot's
 * point is found from that fraction plus an offset for its index, and then the listener is told to
 * redraw.
 */
package com.ralsano.beststatus.process.animation;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.BaseInterpolator;
import android.view.animation.LinearInterpolator;

import com.ralsano.beststatus.process.Dot;

public class PathMoveAnimation extends DotAnimation implements ValueAnimator.AnimatorUpdateListener
{
	private Path path;
	private int duration;
	private ValueAnimator animator;
	private float dotSpacing;
	private BaseInterpolator interpolator;

	public PathMoveAnimation(Path path, int duration)
	{
		super();
		this.path = path;
		this.duration = duration;
		interpolator = new LinearInterpolator();
		init();
	}

	private float[] positionAt(Path path, float position)
	{
		float[] xys = {0, 0};
		PathMeasure pathMeasure = new PathMeasure(path, false);
		// Builds a new PathMeasure on every call to find the point at the given fraction of the
		// whole length. The tangent is not requested.
		pathMeasure.getPosTan(pathMeasure.getLength() * position, xys, null);
		return xys;
	}

	private void init()
	{
		createAnimator();
	}

	private void createAnimator()
	{
		animator = new ValueAnimator();
		animator.setRepeatMode(-1);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(duration);
		animator.setFloatValues(0f, 1f);
		animator.setInterpolator(interpolator);
		animator.addUpdateListener(this);
	}

	private void moveDot(Dot dot, float progress, int index, Path path)
	{
		// For example, three dots give a spacing of one third, so at progress 0.5 dot 2 lands at
		// about 1.17, which wraps to 0.17.
		float position = (progress + (index * dotSpacing));
		// wrap around to the start of the path
		if (position > 1) position -= 1;
		float[] pos = positionAt(path, position);
		dot.setPosition((int) pos[0], (int) pos[1]);
	}

	public void start()
	{
		// Spacing is computed here from the dot count, so the dots must be added before start is
		// called.
		dotSpacing = (1f / dots.size());
		animator.start();
	}

	public void cancel()
	{
		animator.cancel();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		float progress = animation.getAnimatedFraction();
		for (int i = 0; i < dots.size(); i++)
		{
			moveDot(dots.get(i), progress, i, path);
		}
		if (listener != null) listener.onUpdate();
	}
}
