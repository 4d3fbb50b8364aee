// Stand-in for Play services' app indexing: nothing is indexed.
package com.google.android.gms.appindexing;

public class AppIndex {
	public static final Object API = new Object();
	public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
