/*
 * Keeps a process-wide handle to the application object, set in onCreate, then initializes the
 * configuration plug-in and starts location updates with the application context.
 */
package com.cyvafen.autopartsbusiness;

import android.app.Application;

import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.LocationUtil;

import java.util.Map;

public class BasicApplication extends Application {
	private static BasicApplication basicApplication;
	public static Map<String, Long> countdownState;
	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized BasicApplication getInstance() {
		return basicApplication;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is stored before the utility calls below, so they can use getInstance.
		basicApplication = this;
		ConfigUtil.getInstate().initPlugIn(basicApplication.getApplicationContext());
		LocationUtil.getInstance().onStartLocate(basicApplication.getApplicationContext(), null);
	}


}
