/*
 * Posts the signed-in email with the old and new passwords from a background task and handles the
 * reply on the UI thread. The task keeps the new password in a field so onPostExecute can save it
 * with the email once the server reports success. On failure the screen stays open and shows the
 * server's message or a connection notice.
 */
package com.telmetor.members;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telmetor.favorites.JsonHttpRequest;
import com.telmetor.hindidictionary.AppUtils;
import com.telmetor.hindidictionary.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Changes the signed-in user's password on the favorites server. A success saves the new
 * credentials and returns result 2 with the server's message under MESSAGE.
 */
public class ChangePassword extends Activity {
	private EditText oldPasswordText, newPasswordText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		setTitle("Change Password");
		oldPasswordText = (EditText) findViewById(R.id.txtOldPassword);
		newPasswordText = (EditText) findViewById(R.id.txtNewPassword);
		findViewById(R.id.btnChangePassword).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The field values are read on the UI thread and passed in, old password first and
				// new password second.
				new ChangePasswordTask().execute(oldPasswordText.getText().toString(), newPasswordText.getText().toString());
			}
		});
	}

	private class ChangePasswordTask extends AsyncTask<String, Void, JSONObject> {
		private String newPassword;

		@Override
		protected JSONObject doInBackground(String... args) {
			newPassword = args[1];
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The account comes from AppUtils.userEmail, so the user must already be signed in.
			params.add(new BasicNameValuePair("email", AppUtils.userEmail));
			params.add(new BasicNameValuePair("password", args[0]));
			params.add(new BasicNameValuePair("new_password", newPassword));
			return new JsonHttpRequest().request("https://api.dictionary-sync.example/members/change_password.php", "POST", params);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// optInt returns 0 when success is missing, so only an explicit 1 counts; a null reply
			// is treated as a connection problem.
			if (json != null && json.optInt("success") == 1) {
				AppUtils.saveCredentials(ChangePassword.this, AppUtils.userEmail, newPassword);
				setResult(2, new Intent().putExtra("MESSAGE", json.optString("message")));
				finish();
			} else {
				Toast.makeText(ChangePassword.this, json == null ? "Please check your internet connection" : json.optString("message"), Toast.LENGTH_LONG).show();
			}
		}
	}
}
