/*
 * Keeps one process-wide registry that builds a Google Analytics tracker for each Target on first
 * request and caches it in a map. initialize creates the registry from a context and throws if it
 * is called again. getInstance throws until initialize has run. All three entry points are
 * synchronized, so simultaneous first requests for a target still create only one tracker.
 */
package com.ralsano.beststatus.model;

import android.content.Context;

import com.ralsano.beststatus.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder of one lazily built tracker per Target. initialize must run exactly once,
 * and before getInstance.
 */
public class AnalyticsTrackers
{

	private static AnalyticsTrackers instance;

	public static synchronized AnalyticsTrackers getInstance()
	{
		if (instance == null)
		{
			throw new IllegalStateException("Call initialize() before getInstance()");
		}
		return instance;
	}

	public static synchronized void initialize(Context context)
	{
		if (instance != null)
		{
			throw new IllegalStateException("Extra call to initialize analytics trackers");
		}

		instance = new AnalyticsTrackers(context);
	}

	public enum Target
	{
		APP,
	}

	private final Map<Target, Tracker> trackers = new HashMap<>();
	private final Context context;

	private AnalyticsTrackers(Context context)
	{
		// Keeps the application context instead of the given one, so the long-lived singleton
		// never holds a short-lived component such as an activity.
		this.context = context.getApplicationContext();
	}

	public synchronized Tracker getTracker(Target target)
	{
		if (!trackers.containsKey(target))
		{

			Tracker tracker;
			switch (target)
			{
				case APP:
					tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
					break;
				default:
					throw new IllegalArgumentException("Unhandled analytics target " + target);
			}

			trackers.put(target, tracker);
		}

		return trackers.get(target);
	}
}
