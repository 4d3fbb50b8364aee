/*
 * Lazily creates one process-wide AnalyticsConnector that wraps the measurement SDK, and passes
 * user properties and events to that SDK only after AnalyticsConnectorUtils accepts them.
 * getInstance uses double-checked locking on the class with a volatile field. For the default
 * FirebaseApp it puts the current data-collection default in the creation bundle and subscribes to
 * later changes of it, turning measurement on or off to match. Calls that fail a validity check
 * are dropped with no error.
 */
package com.google.firebase.analytics.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorUtils;
import com.google.firebase.events.Subscriber;

public class AnalyticsConnectorImpl implements AnalyticsConnector {

	/**
	 * Volatile so a thread passing the unlocked null check sees a fully constructed connector.
	 */
	private static volatile AnalyticsConnector instance;
	final com.google.android.gms.measurement.api.AppMeasurementSdk delegate;

	AnalyticsConnectorImpl(com.google.android.gms.measurement.api.AppMeasurementSdk delegate) {
		Preconditions.checkNotNull(delegate);
		this.delegate = delegate;
	}

	@RecentlyNonNull
	public static AnalyticsConnector getInstance(@RecentlyNonNull FirebaseApp app, @RecentlyNonNull Context context, @RecentlyNonNull Subscriber subscriber) {
		Preconditions.checkNotNull(app);
		Preconditions.checkNotNull(context);
		Preconditions.checkNotNull(subscriber);
		Preconditions.checkNotNull(context.getApplicationContext());
		// Double-checked locking: the second null check inside the lock stops two racing callers
		// from each creating an SDK client.
		if (instance == null) {
			synchronized (AnalyticsConnectorImpl.class) {
				if (instance == null) {
					Bundle bundle = new Bundle(1);
					if (app.isDefaultApp()) {
						// The handler runs inline on the publishing thread and takes the same
						// class lock, so an event that arrives while creation is in progress waits
						// until instance is assigned, and the null check then passes.
						subscriber.subscribe(DataCollectionDefaultChange.class, runnable -> runnable.run(), (event) -> {
							boolean enabled = ((DataCollectionDefaultChange) event.getPayload()).enabled;
							synchronized (AnalyticsConnectorImpl.class) {
								AnalyticsConnector instance = AnalyticsConnectorImpl.instance;
								Preconditions.checkNotNull(instance);
								// The cast holds because only this class ever assigns instance.
								AnalyticsConnectorImpl connector = (AnalyticsConnectorImpl) instance;
								connector.delegate.setMeasurementEnabled(enabled);
							}

						});
						bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
					}

					instance = new AnalyticsConnectorImpl(MeasurementClient.getInstance(context, null, null, null, bundle).getSdk());
				}
			}
		}

		return instance;
	}

	@Override
	public void setUserProperty(@RecentlyNonNull String origin, @RecentlyNonNull String name, @RecentlyNonNull Object value) {
		// Both the origin and the property name must pass; otherwise the call is ignored.
		if (AnalyticsConnectorUtils.isValidOrigin(origin) && AnalyticsConnectorUtils.isValidUserProperty(origin, name)) {
			delegate.setUserProperty(origin, name, value);
		}
	}

	@Override
	public void logEvent(@RecentlyNonNull String origin, @RecentlyNonNull String name, @RecentlyNonNull Bundle params) {
		// A null params is replaced by an empty Bundle so the validators and the delegate always
		// get a bundle.
		if (params == null) {
			params = new Bundle();
		}

		if (AnalyticsConnectorUtils.isValidOrigin(origin) && AnalyticsConnectorUtils.isValidEvent(name, params) && AnalyticsConnectorUtils.isValidEventForOrigin(origin, name, params)) {
			// The same Bundle goes through prepareEventParams before the delegate receives it.
			AnalyticsConnectorUtils.prepareEventParams(origin, name, params);
			delegate.logEvent(origin, name, params);
		}
	}
}
