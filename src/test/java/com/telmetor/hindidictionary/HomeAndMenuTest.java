/*
 * Checks Home's buttons, the menu the screens share, the splash start-up and the two web-page
 * screens, mostly by reading the intent each action started.
 * leavingAScreenEndsItWithoutAnException opens every screen Home reaches, plus the meanings behind
 * the Hindi and useful-words lists. It then backs out of each through the full teardown. The
 * splash test interrupts the splash's background threads to cut its wait short, and expects Home
 * to open anyway with the interruption's message shown.
 */
package com.telmetor.hindidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeAndMenuTest extends AppTest {
	/**
	 * A link action must use ACTION_VIEW on exactly the expected address.
	 */
	private static void assertOpens(String url, Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void homeLinksShareContactAndAbout() {
		Home home = start(Home.class, null);
		clickHome(home, R.id.btnRatingMe);
		assertOpens("https://play.google.com/store/apps/details?id=com.telmetor.hindidictionary", started(home));
		clickHome(home, R.id.btnLikeUsOnFacebook);
		assertOpens("https://www.facebook.com/ExampleDeveloper", started(home));
		clickHome(home, R.id.btnFollowUsOnTwitter);
		assertOpens("https://twitter.com/ExampleDeveloper", started(home));
		clickHome(home, R.id.btnFollowUsOnGooglePlus);
		assertOpens("https://www.instagram.com/exampledeveloper/", started(home));
		clickHome(home, R.id.btnWatchUsOnYouTube);
		assertOpens("https://www.youtube.com/ExampleDeveloper", started(home));
		clickHome(home, R.id.btnVisitOurWebsite);
		assertOpens("http://developer.example/", started(home));

		clickHome(home, R.id.btnTelltoFriends);
		// The share button starts a chooser, and the send intent sits inside it under
		// EXTRA_INTENT.
		Intent share = started(home).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.telmetor.hindidictionary"));

		clickHome(home, R.id.btnContactUs);
		Intent mail = started(home);
		assertEquals("contact@bluefern.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The mail subject and the about text both carry the app's version string, so they change
		// with it.
		assertEquals("Android: English Hindi Dictionary 4.1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		clickHome(home, R.id.btnAboutApp);
		TextView about = ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message);
		assertTrue(about.getText().toString().startsWith("English Hindi Dictionary\nVersion: 4.1.0"));
	}

	/** Opens the screen from started last, as the app asked for it. */
	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> open(Activity from) throws ClassNotFoundException {
		Intent intent = started(from);
		// The target class is found by name from the started intent, so a screen not known in
		// advance can still be launched.
		return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Leaves a screen as back does: it finishes, and the host destroys it. */
	private static void leave(ActivityController<Activity> screen) {
		// finish comes first, as with back, so the screen is already finishing when it is torn
		// down.
		screen.get().finish();
		screen.pause().stop().destroy();
	}

	@Test
	public void leavingAScreenEndsItWithoutAnException() throws Exception {
		loadWordListsAsSplashDoes();
		Home home = start(Home.class, null);
		// Every button is pressed on the same Home instance, and open reads the intent that was
		// just started.
		for (int button : new int[] {R.id.btnEnglish, R.id.btnFavorites, R.id.btnRecent, R.id.btnAntonyms,
				R.id.btnSynonyms, R.id.btnAbbreviations, R.id.btnHindi, R.id.btnUsefulWords}) {
			clickHome(home, button);
			ActivityController<Activity> screen = open(home);
			// Only these two screens are tapped through to a further screen. That screen is opened
			// and left before its parent.
			if (button == R.id.btnHindi || button == R.id.btnUsefulWords) {
				tapRow((ListView) screen.get().findViewById(R.id.listWords), 0);
				leave(open(screen.get()));
			}
			leave(screen);
		}
	}

	@Test
	public void theCommonMenuOpensWhatItNames() {
		Activity screen = start(AbbreviationsMain.class, null);
		menu(screen, R.id.mnu_home);
		assertEquals(Home.class.getName(), started(screen).getComponent().getClassName());
		menu(screen, R.id.mnu_more_apps);
		assertEquals(MoreApps.class.getName(), started(screen).getComponent().getClassName());
		menu(screen, R.id.mnu_rate_me);
		assertOpens("https://play.google.com/store/apps/details?id=com.telmetor.hindidictionary", started(screen));
		menu(screen, R.id.mnu_website);
		assertOpens("http://bluefern.example/", started(screen));
		menu(screen, R.id.mnu_like_us);
		assertOpens("https://www.facebook.com/BluefernSoftware", started(screen));
		menu(screen, R.id.mnu_share_me);
		assertEquals(Intent.ACTION_CHOOSER, started(screen).getAction());
		menu(screen, R.id.mnu_contact);
		assertEquals(Intent.ACTION_SEND, started(screen).getAction());
		menu(screen, R.id.mnu_about);
		// The about item shows a dialog with this title and starts no screen.
		assertEquals("About Dictionary", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/** A page load as a web view reports it, which often tells of the finish twice. */
	private static void loadPage(Activity screen) {
		WebView view = (WebView) screen.findViewById(R.id.myWebView);
		WebViewClient client = shadowOf(view).getWebViewClient();
		// onPageFinished is called twice to check that the second call does not fail, and that the
		// progress dialog still ends hidden.
		client.onPageStarted(view, "https://example.org/", null);
		client.onPageFinished(view, "https://example.org/");
		client.onPageFinished(view, "https://example.org/");
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void splashOpensHomeAndTellsWhenItsLoadIsCutShort() throws Exception {
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Any thread running code of a class nested in Splash is interrupted, which cuts its wait
		// short.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement frame : thread.getValue())
				if (frame.getClassName().startsWith(Splash.class.getName() + "$"))
					thread.getKey().interrupt();
		Intent next = null;
		// Polls for about five seconds at most, because Home is started from the interrupted
		// thread rather than at once.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			next = started(splash);
		}
		assertEquals(Home.class.getName(), next.getComponent().getClassName());
		settle();
		// The toast shows the message of the interruption, which here is the text Thread.sleep
		// gives.
		assertEquals("sleep interrupted", toast());
	}

	@Test
	public void registerAndAddAbbreviationLoadTheirPages() {
		Activity screen = start(AbbreviationsMain.class, null);
		menu(screen, R.id.mnu_register);
		Register register = follow(screen, Register.class);
		// The register page address carries the app name and version as query values.
		assertEquals("https://mobile.vendor.example/register/index.php?appname=Android: Hindi Dictionary&version=4.1.0",
				shadowOf((WebView) register.findViewById(R.id.myWebView)).getLastLoadedUrl());
		loadPage(register);

		Home home = start(Home.class, null);
		clickHome(home, R.id.btnAbbreviationsAddNew);
		AbbreviationsAddNew addNew = follow(home, AbbreviationsAddNew.class);
		assertEquals("https://mobile.dictionary.example/abbreviations/index.php?appname=Android: Hindi Dictionary&version=4.1.0",
				shadowOf((WebView) addNew.findViewById(R.id.myWebView)).getLastLoadedUrl());
		loadPage(addNew);

		// Without a network, the register button shows the connection toast instead of opening its
		// page.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		clickHome(home, R.id.btnRegisterWithUs);
		assertEquals("Please check your internet connection", toast());
	}
}
