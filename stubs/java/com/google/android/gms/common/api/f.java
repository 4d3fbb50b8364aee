// Stand-in for the app-indexing API client (named f, with builder f.a_2, as the app calls it):
// it connects to nothing and only logs.
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

public class f {
	/** Disconnects the client. */
	public void a() {
		Log.i("AppIndexing", "client disconnected");
	}

	/** Builder of the client. */
	public static class a_2 {
		public a_2(Context context) {
		}

		/** Adds an API. */
		public a_2 a(Object api) {
			return this;
		}

		/** Builds the client. */
		public f b() {
			return new f();
		}
	}
}
