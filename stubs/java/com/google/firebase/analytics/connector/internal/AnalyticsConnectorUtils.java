// Stand-in for Firebase's analytics connector checks: simple rules of this project's own.
// Origins are the app and Firebase's own services; names are 1 to 40 letters, digits or '_',
// starting with a letter, and never with a reserved prefix; only the app itself logs events
// whose names begin with "_"; every logged event carries its origin under "_o".
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public final class AnalyticsConnectorUtils {
	private static final List<String> ORIGINS = Arrays.asList("app", "fcm", "fdl", "fiam", "frc", "crash");
	private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};

	public static boolean isValidOrigin(String origin) {
		return ORIGINS.contains(origin);
	}

	private static boolean isValidName(String name) {
		if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]{0,39}"))
			return false;
		for (String prefix : RESERVED_PREFIXES)
			if (name.startsWith(prefix))
				return false;
		return true;
	}

	public static boolean isValidUserProperty(String origin, String name) {
		return isValidName(name) && !name.startsWith("_");
	}

	public static boolean isValidEvent(String name, Bundle params) {
		return isValidName(name) && params.size() <= 25;
	}

	public static boolean isValidEventForOrigin(String origin, String name, Bundle params) {
		return !name.startsWith("_") || origin.equals("app");
	}

	public static void prepareEventParams(String origin, String name, Bundle params) {
		params.putString("_o", origin);
	}
}
