// Stand-in for the measurement SDK: nothing is sent; it keeps what reaches it, in memory,
// and drops events and properties while measurement is disabled.
package com.google.android.gms.measurement.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppMeasurementSdk {
	public final List<String> logged = new ArrayList<>();
	public final Bundle userProperties = new Bundle();
	private boolean measurementEnabled;

	public AppMeasurementSdk(boolean measurementEnabled) {
		this.measurementEnabled = measurementEnabled;
	}

	public boolean isMeasurementEnabled() {
		return measurementEnabled;
	}

	public void setMeasurementEnabled(boolean enabled) {
		measurementEnabled = enabled;
	}

	public void logEvent(String origin, String name, Bundle params) {
		if (measurementEnabled)
			logged.add(origin + ":" + name + params);
	}

	public void setUserProperty(String origin, String name, Object value) {
		if (measurementEnabled)
			userProperties.putString(name, String.valueOf(value));
	}
}
