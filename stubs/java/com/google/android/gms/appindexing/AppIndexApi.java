// Stand-in for Play services' app-indexing calls: ended views are only logged.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndexApi {
	public void end(GoogleApiClient client, Action action) {
		Log.i("AppIndex", "view ended: " + action);
	}
}
