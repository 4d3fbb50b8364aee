/*
 * Home screen that sends each menu button to another screen, shows banner and interstitial ads,
 * and runs a few network actions. Most section buttons store a simple class name in targetActivity
 * and call showInterstitialOrOpen. That method shows the loaded interstitial at most once per Home
 * instance and otherwise opens the target at once; when the ad is dismissed or fails to show, its
 * callback opens the stored target. WhatsAppGroupTask fetches a group link over HTTP in the
 * background and passes the result back through fields of Home. An app indexing view action is
 * ended and its client disconnected in onStop.
 */
package com.telmetor.hindidictionary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.telmetor.favorites.ExportFavoritesMain;
import com.telmetor.favorites.JsonHttpRequest;
import com.telmetor.members.Login;

import com.analytics.tracking.AnalyticsTracker;
import lib.tools.updates.UpdateCheckListener;
import lib.tools.updates.UpdateChecker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Home extends Activity {
	private GoogleApiClient apiClient;
	private Uri shareUri;
	private String shareTitle;
	private String shareDescription;
	private ProgressDialog progressDialog;
	/**
	 * Shared by every WhatsAppGroupTask run to make its HTTP request.
	 */
	private final JsonHttpRequest jsonParser = new JsonHttpRequest();
	/**
	 * whatsAppMessage, whatsAppLink and whatsAppSuccess hold the last group request result;
	 * whatsAppSuccess 1 means the link is used.
	 */
	private String whatsAppMessage;
	private String whatsAppLink;
	int whatsAppSuccess;
	/**
	 * Simple class name of the screen to open next; an empty string makes openTargetActivity do
	 * nothing.
	 */
	String targetActivity;
	private FrameLayout adContainer;
	private InterstitialAd interstitialAd;
	/**
	 * Set once the interstitial has been shown and never cleared in this class, so later presses
	 * open their screens directly.
	 */
	private boolean interstitialShown = false;

	String logTag = "Home";

	/**
	 * Prefixes the package name, so "HindiMain" becomes com.telmetor.hindidictionary.HindiMain. A
	 * name that does not resolve makes Class.forName throw; the trace is printed and no screen
	 * opens.
	 */
	private void openTargetActivity() {
		try {
			if(!targetActivity.equals("")){
				Intent intent = new Intent(getApplicationContext(), Class.forName("com.telmetor.hindidictionary."+targetActivity));
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads a single interstitial asynchronously. Until onAdLoaded runs, interstitialAd stays null
	 * and section presses open their screens directly.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this, getString(R.string.admob_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd ad) {
				interstitialAd = ad;
				Log.i(logTag, "onAdLoaded");
				// The callbacks read targetActivity when they fire, so they open the screen chosen
				// by the press that showed the ad, not one chosen when the ad loaded.
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						Log.d("TAG", "The ad was dismissed.");
						openTargetActivity();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						Log.d("TAG", "The ad failed to show.");
						openTargetActivity();
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// Drops the reference once the ad is on screen, so the same ad object is
						// not shown again.
						interstitialAd = null;
						Log.d("TAG", "The ad was shown.");
					}
				});
			}
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				Log.i(logTag, adError.getMessage());
				// Leaving the ad null makes showInterstitialOrOpen fall back to opening the target
				// straight away.
				interstitialAd = null;
			}
		});
	}

	/**
	 * The initialization result is ignored; the banner is loaded by AppUtils into the container
	 * from the layout without waiting for that callback.
	 */
	private void initAds() {
		// Initialize the Google Mobile Ads SDK.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		adContainer = findViewById(R.id.ad_view_container);
		AppUtils.loadBannerAd(getApplicationContext(), this, adContainer);
	}

	private void showInterstitialOrOpen() {
		// When the ad is shown, the target is not opened here; the dismiss or show-failure
		// callback opens it afterwards.
		if (interstitialAd != null && !interstitialShown) {
			interstitialAd.show(Home.this);
			interstitialShown = true;
		} else {
			Log.d("TAG", "The interstitial ad wasn't ready yet.");
			openTargetActivity();
		}
	}

	/**
	 * Builds a schema.org view action from the title, description and URI that are set at the end
	 * of onCreate.
	 */
	public Action buildViewAction() {
		Thing.Builder objectBuilder =
				new Thing.Builder();
		objectBuilder.setName(shareTitle);
		objectBuilder.setDescription(shareDescription);
		objectBuilder.setUrl(shareUri);
		Thing object = objectBuilder.build();

		return new Action.Builder("http://schema.org/ViewAction")
				.setObject(object)
				.setActionStatus("http://schema.org/CompletedActionStatus")
				.build();
	}

	@Override
	protected void onActivityResult(final int target, final int result, final Intent data) {
		super.onActivityResult(target, result, data);
		// A returning child with no data intent is ignored. Any child that returns result code 1
		// with data opens the export screen; the request code is not checked.
		if (data == null) {
			return;
		}
		if (result == 1) {
			startActivity(new Intent(getApplicationContext(), ExportFavoritesMain.class));
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home);
        // All listeners are set up inside one try. A missing view stops the remaining setup,
        // including ads and analytics, and the error is only printed.
        try {
        	Button btnEnglish = (Button) findViewById(R.id.btnEnglish);
        	btnEnglish.setOnClickListener(new OnClickListener(){
        		@Override
    			public void onClick(View v) {
        			// Each section button follows this pattern: store the target class name, then
        			// let showInterstitialOrOpen decide whether the ad comes first.
        			targetActivity = "EnglishMain";
					showInterstitialOrOpen();
    			}
        	});

        	Button btnHindi = (Button) findViewById(R.id.btnHindi);
        	btnHindi.setOnClickListener(new OnClickListener(){
        		@Override
    			public void onClick(View v) {
        			targetActivity = "HindiMain";
					showInterstitialOrOpen();
    			}
        	});

        	Button btnProverbs = (Button) findViewById(R.id.btnProverbs);
        	btnProverbs.setOnClickListener(new OnClickListener(){
        		@Override
    			public void onClick(View v) {
        			targetActivity = "ProverbsMain";
					showInterstitialOrOpen();
    			}
        	});

        	Button btnUsefulWords = (Button) findViewById(R.id.btnUsefulWords);
        	btnUsefulWords.setOnClickListener(new OnClickListener(){
        		@Override
    			public void onClick(View v) {
        			targetActivity = "UW_Main";
					showInterstitialOrOpen();
    			}
        	});

        	Button btnFavorites = (Button) findViewById(R.id.btnFavorites);
        	btnFavorites.setOnClickListener(new OnClickListener(){
        		@Override
    			public void onClick(View v) {
        			targetActivity = "FavoritesMain";
					showInterstitialOrOpen();
    			}
        	});

        	Button btnRecent = (Button) findViewById(R.id.btnRecent);
        	btnRecent.setOnClickListener(new OnClickListener(){
        		@Override
    			public void onClick(View v) {
        			targetActivity = "RecentsMain";
					showInterstitialOrOpen();
    			}
        	});

			Button btnRatingMe = (Button) findViewById(R.id.btnRatingMe);
			btnRatingMe.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.telmetor.hindidictionary")));
				}
			});

        	Button btnMoreApps = (Button) findViewById(R.id.btnMoreApps);
        	btnMoreApps.setOnClickListener(new OnClickListener() {
        		@Override
    			public void onClick(View v) {
        			Intent intent = new Intent(getApplicationContext(), MoreApps.class);
					startActivity(intent);
    			}
        	});

			Button btnTelltoFriends = (Button) findViewById(R.id.btnTelltoFriends);
			btnTelltoFriends.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					AppUtils.shareApp(Home.this);
				}
			});

			Button btnRegisterWithUs = findViewById(R.id.btnRegisterWithUs);
			btnRegisterWithUs.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					AppUtils.openRegister(Home.this);
				}
			});

			Button btnLikeUsOnFacebook = (Button) findViewById(R.id.btnLikeUsOnFacebook);
        	btnLikeUsOnFacebook.setOnClickListener(new OnClickListener(){
        		@Override
    			public void onClick(View v) {
        			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleDeveloper")));
    			}
        	});

			Button btnFollowUsOnTwitter = (Button) findViewById(R.id.btnFollowUsOnTwitter);
			btnFollowUsOnTwitter.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleDeveloper")));
				}
			});

        	Button btnFollowUsOnGooglePlus = (Button) findViewById(R.id.btnFollowUsOnGooglePlus);
        	btnFollowUsOnGooglePlus.setOnClickListener(new OnClickListener(){
        		@Override
    			public void onClick(View v) {
        			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampledeveloper/")));
    			}
        	});

			Button btnWatchUsOnYouTube = (Button) findViewById(R.id.btnWatchUsOnYouTube);
			btnWatchUsOnYouTube.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/ExampleDeveloper")));
				}
			});

            Button btnCheckforUpdates = (Button) findViewById(R.id.btnCheckforUpdates);
			btnCheckforUpdates.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if (AppUtils.isNetworkAvailable(getApplicationContext())) {
						// The update check runs only when AppUtils reports a connection; the
						// listener returns true for every result.
						UpdateChecker appUpdateMeChecker = new UpdateChecker(Home.this);
						appUpdateMeChecker.setUpdateUrl("http://mobile.developer.example/updates/hindi_dictionary.txt");
						appUpdateMeChecker.checkForUpdates();
						appUpdateMeChecker.setUpdateListener(new UpdateCheckListener() {
							@Override
							public boolean onUpdateResult(int versionCode, String versionName) {
								return true;
							}
						});
					} else {
						Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
					}
				}
			});

			Button btnVisitOurWebsite = (Button) findViewById(R.id.btnVisitOurWebsite);
			btnVisitOurWebsite.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/")));
				}
			});

			Button btnContactUs = (Button) findViewById(R.id.btnContactUs);
			btnContactUs.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					AppUtils.sendFeedbackEmail(Home.this);
				}
			});

			Button btnAboutApp = (Button) findViewById(R.id.btnAboutApp);
			btnAboutApp.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					AppUtils.showAboutDialog(Home.this);
				}
			});

			Button btnAntonyms = (Button) findViewById(R.id.btnAntonyms);
			btnAntonyms.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					targetActivity = "AntonymsMain";
					showInterstitialOrOpen();
				}
			});

			Button btnSynonyms = (Button) findViewById(R.id.btnSynonyms);
			btnSynonyms.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					targetActivity = "SynonymsMain";
					showInterstitialOrOpen();
				}
			});

			Button btnHomonyms = (Button) findViewById(R.id.btnHomonyms);
			btnHomonyms.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					targetActivity = "HomonymsMain";
					showInterstitialOrOpen();
				}
			});

			Button btnHomophones = (Button) findViewById(R.id.btnHomophones);
			btnHomophones.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					targetActivity = "HomophonesMain";
					showInterstitialOrOpen();
				}
			});

			Button btnAbbreviations = (Button) findViewById(R.id.btnAbbreviations);
			btnAbbreviations.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Starts its screen directly, then sets an empty target, so
					// showInterstitialOrOpen can still show the interstitial without opening a
					// second screen.
					Intent intent = new Intent(getApplicationContext(), AbbreviationsMain.class);
					startActivity(intent);
					targetActivity = "";
					showInterstitialOrOpen();
				}
			});

			Button btnAbbreviationsAddNew = (Button) findViewById(R.id.btnAbbreviationsAddNew);
			btnAbbreviationsAddNew.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Adding an entry needs the network, so the screen opens only when AppUtils
					// reports a connection.
					if (AppUtils.isNetworkAvailable(Home.this)) {
						Intent intent = new Intent(getApplicationContext(), AbbreviationsAddNew.class);
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
					}
				}
			});

			Button btnJoinWhatsAppGroup = (Button) findViewById(R.id.btnJoinWhatsAppGroup);
			btnJoinWhatsAppGroup.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					try {
						if (AppUtils.isNetworkAvailable(Home.this)) {
							// Three checks run in order: network, the messaging app's package,
							// then the background request. Each failed check shows its own toast.
							boolean isWhatsAppInstalled = AppUtils.isPackageInstalled(Home.this, "com.whatsapp");
							if (isWhatsAppInstalled) {
								WhatsAppGroupTask whatsAppGroupTask = new WhatsAppGroupTask();
								whatsAppGroupTask.execute();
							} else {
								Toast.makeText(getApplicationContext(), "WhatsApp not installed on your device", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(Home.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			Button btnExportFavorites = (Button) findViewById(R.id.btnExportFavorites);
        	btnExportFavorites.setOnClickListener(new OnClickListener() {
        		@Override
    			public void onClick(View v) {
					try {
						if (AppUtils.isNetworkAvailable(Home.this)) {
							Intent intent = new Intent(getApplicationContext(), Login.class);
							// Login is started for a result with request code 100, and
							// onActivityResult continues on to the export screen.
							startActivityForResult(intent, 100);
						} else {
							Toast.makeText(Home.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
    			}
        	});

			// Ads are set up after all listeners. The interstitial is requested at once so it may
			// be ready by the first section press.
			initAds();
			loadInterstitialAd();

			new AnalyticsTracker(getApplicationContext()).trackScreen("Home");

			GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
			builder.addApi(AppIndex.API);
			// The client is built here and used only in onStop, where the view action is ended and
			// the client disconnected.
			apiClient = builder.build();
			shareUri = Uri.parse("http://developer.example/android-english-hindi-dictionary");
			shareTitle = "English Hindi Dictionary";
			shareDescription = "Free, Offline & Bilingual English Hindi dictionary for mobile.";
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		// Ends the view action using the details from buildViewAction, then disconnects the client
		// before the superclass stop.
		AppIndex.AppIndexApi.end(apiClient, buildViewAction());
		apiClient.disconnect();
		super.onStop();
	}

	/**
	 * Runs doInBackground on a worker thread, and onPreExecute and onPostExecute on the UI thread.
	 * Results travel through Home's fields, and the returned String is always null.
	 */
	public class WhatsAppGroupTask extends AsyncTask<Void, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each run puts a new cancelable dialog in the shared field, and onPostExecute
			// dismisses it.
			progressDialog = new ProgressDialog(Home.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
		@Override
		protected String doInBackground(Void... arg0) {
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The request identifies this app by its package name in the app_bundle parameter.
				params.add(new BasicNameValuePair("app_bundle", "com.telmetor.hindidictionary"));
				JSONObject jsonObject = jsonParser.request("http://mobile.developer.example/social/get_whatsapp_group.php", "GET", params);
				// These fields are written here on the background thread and read in
				// onPostExecute. A missing or unreadable reply leaves success 0 and tells so.
				whatsAppSuccess = jsonObject.getInt("success");
				whatsAppMessage = jsonObject.getString("message");
				whatsAppLink = jsonObject.getString("link");
			} catch (Exception e) {
				e.printStackTrace();
				whatsAppSuccess = 0;
				whatsAppMessage = "Please check your internet connection";
			}
			return null;
		}
		@Override
		protected void onPostExecute(String file_url) {
			progressDialog.dismiss();
			// A success value of 1 opens the returned link limited to the messaging app's package.
			// Any other value shows the server's message, or the fallback set in doInBackground.
			if (whatsAppSuccess == 1) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(whatsAppLink));
				// Opens the link in a new task, so it comes up as a separate task rather than
				// inside this one.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage("com.whatsapp");
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), whatsAppMessage, Toast.LENGTH_LONG).show();
			}
		}
	}
}
