// Stand-in for Firebase's analytics connector interface: the two methods AnalyticsConnectorImpl implements.
package com.google.firebase.analytics.impl;

import android.os.Bundle;

public interface AnalyticsConnector {
	void setUserProperty(String origin, String name, Object value);

	void logEvent(String origin, String name, Bundle params);
}
