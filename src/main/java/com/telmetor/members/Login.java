/*
 * Skips the form when AppUtils.userEmail is non-empty; otherwise it prefills the saved credentials
 * and posts them from a background task. A success sets AppUtils.userEmail and saves the pair, so
 * the next start of this screen finishes at once with result 1. A failure keeps the form open with
 * the server's message or a connection notice.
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
 * Signs the user in to the favorites server. A signed-in user returns result 1 at once; otherwise
 * the form posts email and password, and a success returns result 1 with an empty Intent.
 */
public class Login extends Activity {
	private EditText emailText, passwordText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// userEmail must not be null here, or equals would throw; an empty string means the user
		// is signed out.
		if (!AppUtils.userEmail.equals("")) {
			setResult(1, new Intent());
			finish();
			return;
		}
		setContentView(R.layout.login);
		setTitle("Login");
		emailText = (EditText) findViewById(R.id.txtEmail);
		passwordText = (EditText) findViewById(R.id.txtPassword);
		String[] saved = AppUtils.getSavedCredentials(this);
		emailText.setText(saved[0]);
		passwordText.setText(saved[1]);
		findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The email is trimmed, but the password is sent as typed.
				new LoginTask().execute(emailText.getText().toString().trim(), passwordText.getText().toString());
			}
		});
	}

	private class LoginTask extends AsyncTask<String, Void, JSONObject> {
		/**
		 * These are set in doInBackground and read in onPostExecute, which AsyncTask runs
		 * afterwards on the UI thread.
		 */
		private String email, password;

		@Override
		protected JSONObject doInBackground(String... args) {
			email = args[0];
			password = args[1];
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("password", password));
			return new JsonHttpRequest().request("https://api.dictionary-sync.example/members/login.php", "POST", params);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (json != null && json.optInt("success") == 1) {
				// Set before the credentials are saved, so later screens see the user as signed
				// in.
				AppUtils.userEmail = email;
				AppUtils.saveCredentials(Login.this, email, password);
				setResult(1, new Intent());
				finish();
			} else {
				Toast.makeText(Login.this, json == null ? "Please check your internet connection" : json.optString("message"), Toast.LENGTH_LONG).show();
			}
		}
	}
}
