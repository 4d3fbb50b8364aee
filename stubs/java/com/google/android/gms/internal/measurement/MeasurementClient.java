// Stand-in for the measurement client: one SDK per process, enabled as the bundle's
// dataCollectionDefaultEnabled says (on when the bundle does not say).
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public class MeasurementClient {
	private static MeasurementClient instance;
	private final AppMeasurementSdk sdk;

	private MeasurementClient(AppMeasurementSdk sdk) {
		this.sdk = sdk;
	}

	public static synchronized MeasurementClient getInstance(Context context, String origin, String name, String value, Bundle bundle) {
		if (instance == null)
			instance = new MeasurementClient(new AppMeasurementSdk(bundle.getBoolean("dataCollectionDefaultEnabled", true)));
		return instance;
	}

	public AppMeasurementSdk getSdk() {
		return sdk;
	}
}
