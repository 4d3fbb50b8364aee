// Stand-in for the update-check library's listener.
package lib.tools.updates;

public interface UpdateCheckListener {
	/** Told of a newer version; returning true shows the dialog offering the store page. */
	boolean onUpdateResult(int versionCode, String versionName);
}
