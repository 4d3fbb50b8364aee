/*
 * Checks AnalyticsConnectorImpl using the test's own Subscriber, which captures the
 * data-collection handler so the test can fire a change itself. The connector is built once per
 * app and starts with measurement off. It turns measurement on when the handler gets a true
 * change, and then passes only some events and user properties on to the measurement delegate.
 */
package com.google.firebase.analytics.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Subscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorImplTest {
	private EventHandler<DataCollectionDefaultChange> onChange;

	@Test
	@SuppressWarnings("unchecked")
	public void eventsAndPropertiesReachMeasurementOnlyWhenValid() {
		Subscriber subscriber = new Subscriber() {
			public <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
				onChange = (EventHandler<DataCollectionDefaultChange>) (EventHandler<?>) handler;
			}
		};
		Context context = RuntimeEnvironment.getApplication();
		FirebaseApp app = new FirebaseApp(FirebaseApp.DEFAULT_APP_NAME, false);
		AnalyticsConnector connector = AnalyticsConnectorImpl.getInstance(app, context, subscriber);
		// A second call with the same app returns the same connector.
		assertSame(connector, AnalyticsConnectorImpl.getInstance(app, context, subscriber));
		AppMeasurementSdk sdk = ((AnalyticsConnectorImpl) connector).delegate;
		assertFalse(sdk.isMeasurementEnabled());

		onChange.handle(new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(true)));
		assertTrue(sdk.isMeasurementEnabled());

		Bundle params = new Bundle();
		params.putString("word", "apple");
		connector.logEvent("app", "word_viewed", params);
		connector.logEvent("web", "word_viewed", new Bundle());
		connector.logEvent("fcm", "_internal", new Bundle());
		connector.logEvent("app", "firebase_open", new Bundle());
		// Only the first of the four calls reaches the delegate; each of the other three is
		// refused.
		assertEquals(1, sdk.logged.size());
		assertTrue(sdk.logged.get(0).startsWith("app:word_viewed"));
		// logEvent writes the origin into the caller's bundle under _o.
		assertEquals("app", params.getString("_o"));

		connector.setUserProperty("app", "language", "Hindi");
		connector.setUserProperty("app", "_private", "x");
		connector.setUserProperty("web", "theme", "dark");
		// Only the first property is kept; the underscore name and the other origin are refused.
		assertEquals(1, sdk.userProperties.size());
		assertEquals("Hindi", sdk.userProperties.getString("language"));
	}
}
