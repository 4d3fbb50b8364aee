// Stand-in for the outside analytics tracker: it only logs the screen name, nothing is sent.
package com.analytics.tracking;

import android.content.Context;
import android.util.Log;

public class AnalyticsTracker {
	public AnalyticsTracker(Context context) {
	}

	public void trackScreen(String screenName) {
		Log.i("AnalyticsTracker", "screen: " + screenName);
	}
}
