package com.ralsano.beststatus.model;

import android.annotation.SuppressLint;
import android.app.Application;

import com.google.android.gms.analytics.h;
import com.google.android.gms.analytics.k;

/**
 * Application entry point. onCreate stores the instance and sets up the trackers, so getInstance
 * and getTracker only work once it has run.
 */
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

	synchronized public k getTracker()
	{
		return AnalyticsTrackers.getInstance2().getTracker(AnalyticsTrackers.Target.APP);
	}

	public void sendEvent(String categoryId, String actionId, String labelId)
	{
		k t = getTracker();
		com.google.android.gms.analytics.e_2 e = new com.google.android.gms.analytics.e_2();
		e.d(categoryId);
		e.c(actionId);
		e.e(labelId);

		t.a1(e.a());
	}

	@SuppressLint("MissingPermission")
	public void sendScreen(String screenName)
	{
		k t = getTracker();
		t.d1(screenName);
		t.a1(new h().a());
		com.google.android.gms.analytics.d_2.k(this).h();
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set before the trackers so getInstance is usable by anything that runs during
		// initialization.
		instance = this;
		AnalyticsTrackers.initialize2(this);
		// Preload the tracker
		AnalyticsTrackers.getInstance2().getTracker(AnalyticsTrackers.Target.APP);
	}

}
