/*
 * Pulses each dot's radius between a minimum and a maximum, with its own endless animator that
 * reverses at each end. restart gives every dot an animator and staggers their start times, so the
 * dots swell one after another. cancel stops every animator started so far.
 */
package com.ralsano.beststatus.process.animation;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ralsano.beststatus.process.Dot;

import java.util.ArrayList;
import java.util.List;

public class PulseAnimation extends DotAnimation
{
	private int duration;
	private float minValue;
	private float maxValue;
	private List<ValueAnimator> animators;

	public PulseAnimation(Path path, int duration, float minRadius, float pathRadius)
	{
		super();
		this.duration = duration;
		minValue = minRadius;
		maxValue = pathRadius;
		initAnimators();
	}

	private void startPulse(Dot dot, int delay)
	{

		ValueAnimator value = new ValueAnimator();
		value.setFloatValues(minValue, maxValue);
		value.setInterpolator(new AccelerateDecelerateInterpolator());
		value.setDuration(duration);
		value.addUpdateListener(new DotSizeListener(dot));
		value.setRepeatMode(ValueAnimator.REVERSE);
		value.setRepeatCount(ValueAnimator.INFINITE);
		value.setStartDelay(delay);
		animators.add(value);
		value.start();
	}

	private void initAnimators()
	{
		animators = new ArrayList<>();
	}

	public void restart()
	{
		animators.clear();
		int increment = 300;
		for (int i = 0; i < dots.size(); i++)
		{
			Dot dot = dots.get(i);
			// The delay grows by 300 ms per dot. For example, dots 0, 1 and 2 start after 0, 300
			// and 600 ms.
			startPulse(dot, i * increment);
		}
	}

	public void cancel()
	{
		for (ValueAnimator animator : animators)
		{
			animator.cancel();
		}
	}

	private class DotSizeListener implements ValueAnimator.AnimatorUpdateListener
	{
		private Dot dot;

		public DotSizeListener(Dot dot)
		{
			this.dot = dot;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation)
		{
			float value = (float) animation.getAnimatedValue();
			// The animated value is truncated to a whole number before it becomes the radius.
			dot.setRadius((int)value);
		}
	}
}
