/*
 * Keeps the application context in a static field for code that has no context of its own.
 */
package com.mivorio.dev616791.app891194;

import android.app.Application;
import android.content.Context;

/**
 * The application object; it keeps the application context for code that has no other.
 */
public class MivorioApplication extends Application
{
	private static Context appContext;

	@Override
	public void onCreate()
	{
		super.onCreate();
		appContext = getApplicationContext();
	}

	public static Context getAppContext()
	{
		// Null until onCreate has run.
		return appContext;
	}
}
