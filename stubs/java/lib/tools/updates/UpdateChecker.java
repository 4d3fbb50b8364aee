// Small working replacement for the update-check library. checkForUpdates fetches the update
// URL in the background; the text holds lines "versionCode=N" and "versionName=X". A code above
// the installed versionCode is told to the listener and, when it returns true, a dialog offers
// the store page; otherwise a toast says the app is up to date, or that the check failed.
package lib.tools.updates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class UpdateChecker {
	private final Activity activity;
	private String updateUrl;
	private UpdateCheckListener updateListener;

	public UpdateChecker(Activity activity) {
		this.activity = activity;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public void setUpdateListener(UpdateCheckListener updateListener) {
		this.updateListener = updateListener;
	}

	public void checkForUpdates() {
		new CheckTask().execute(updateUrl);
	}

	private class CheckTask extends AsyncTask<String, Void, String[]> {
		@Override
		protected String[] doInBackground(String... urls) {
			String[] version = {null, null};
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(urls[0]).openStream(), "UTF-8"))) {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("versionCode="))
						version[0] = line.substring("versionCode=".length()).trim();
					else if (line.startsWith("versionName="))
						version[1] = line.substring("versionName=".length()).trim();
				}
				Integer.parseInt(version[0]);
				return version;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String[] version) {
			if (version == null) {
				Toast.makeText(activity, "Could not check for updates", Toast.LENGTH_LONG).show();
				return;
			}
			int versionCode = Integer.parseInt(version[0]);
			int installed;
			try {
				installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			} catch (Exception e) {
				installed = 0;
			}
			if (versionCode > installed && updateListener != null
					&& updateListener.onUpdateResult(versionCode, version[1])) {
				new AlertDialog.Builder(activity)
						.setTitle("Update available")
						.setMessage("Version " + version[1] + " is available.")
						.setPositiveButton("Update", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
							}
						})
						.setNegativeButton("Later", null)
						.show();
			} else if (versionCode <= installed) {
				Toast.makeText(activity, "Your app is up to date", Toast.LENGTH_LONG).show();
			}
		}
	}
}
