// Stand-in for the app-indexing service: nothing is indexed, ended views are only logged.
package lib.app.core.index.api;

import android.util.Log;

import com.google.android.gms.common.api.f;

public class AppIndexing {
	public static final Object API = new Object();
	public static final IndexApi INDEX_API = new IndexApi();

	public static class IndexApi {
		public void end(f client, IndexAction action) {
			Log.i("AppIndexing", "view ended: " + action);
		}
	}
}
