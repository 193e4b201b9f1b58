/*
 * Application subclass that stores itself as a static instance in onCreate, sets up the analytics
 * registry there, and sends events and screen views to the APP tracker. getInstance returns null
 * until onCreate has run.
 */
package com.ralsano.beststatus.model;

import android.annotation.SuppressLint;
import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AppOpen extends Application
{
	private static AppOpen instance;

	public AppOpen()
	{
	}

	public static synchronized AppOpen getInstance()
	{
		return instance;
	}

	synchronized public Tracker getTracker()
	{
		return AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP);
	}

	public void sendEvent(String categoryId, String actionId, String labelId)
	{
		Tracker t = getTracker();
		HitBuilders.EventBuilder e = new HitBuilders.EventBuilder();
		e.setCategory(categoryId);
		e.setAction(actionId);
		e.setLabel(labelId);

		t.send(e.build());
	}

	@SuppressLint("MissingPermission")
	public void sendScreen(String screenName)
	{
		Tracker t = getTracker();
		t.setScreenName(screenName);
		t.send(new HitBuilders.ScreenViewBuilder().build());
		// Sends queued hits right away instead of waiting for the next scheduled dispatch.
		GoogleAnalytics.getInstance(this).dispatchLocalHits();
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		// Runs before the preload below, because getInstance throws until initialize has been
		// called.
		AnalyticsTrackers.initialize(this);
		// Preload the tracker
		AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP);
	}

}
