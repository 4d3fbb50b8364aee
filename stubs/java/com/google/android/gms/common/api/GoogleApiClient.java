// Stand-in for Play services' API client, as the app-indexing calls use it: it connects to
// nothing and only logs.
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

public class GoogleApiClient {
	public void disconnect() {
		Log.i("AppIndex", "client disconnected");
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder addApi(Object api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
