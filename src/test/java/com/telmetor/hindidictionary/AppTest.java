/*
 * Gives every screen test a common base. resetApp puts the shared AppUtils flags back and makes
 * background tasks run at once on the calling thread, so each test starts alike and sees task
 * results without waiting. launch and start build a screen through its full lifecycle and then
 * settle the main looper. follow and openFromHome chain screens by taking the intent the previous
 * screen started. The small helpers type, tap, pick menu items or answer dialogs, and each ends
 * with settle so the next assertion sees the finished work.
 */
package com.telmetor.hindidictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Shared steps for the app's tests: background tasks run in place, screens are followed as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Before
	public void resetApp() {
		// With the executor replaced by a direct run, an AsyncTask's background work happens
		// inside execute. Only the results it posts still wait for the main looper, which settle
		// then drains.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// These flags are static, so without a reset one test's email, ads or speech readiness
		// would carry into the next test.
		AppUtils.userEmail = "";
		AppUtils.adsEnabled = false;
		AppUtils.ttsReady = false;
	}

	/**
	 * Idles the main looper six times, with short sleeps between. Work posted from other threads
	 * during a sleep is still run before the helper returns, which a single idle would miss.
	 */
	protected static void settle() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts a screen through the host's whole start-up, keeping the controller that drives its later lifecycle. */
	protected static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
		// setup runs create, start, postCreate, resume and visible in that order, the same
		// sequence a fresh launch goes through.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		settle();
		return controller;
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return launch(screen, intent).get();
	}

	/**
	 * Recreates a screen as the host does after the app's process ended in the background: the
	 * shared lists are gone and only the state the screen saved is handed back.
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T recreateAfterProcessEnds(ActivityController<T> screen) {
		Bundle state = new Bundle();
		// The state is saved while the screen is paused and before stop, and then the old instance
		// is torn down fully.
		screen.pause().saveInstanceState(state).stop().destroy();
		// Clearing both paged lists imitates the lost static data, so the new instance can rebuild
		// its word only from the saved bundle.
		AppUtils.getInstance().setPagedWords(null);
		AppUtils.getInstance().setPagedMeanings(null);
		// The class is taken from the running instance, hence the unchecked cast, and the original
		// intent is handed in again.
		T again = Robolectric.buildActivity((Class<T>) screen.get().getClass(), screen.getIntent()).setup(state).get();
		settle();
		return again;
	}

	/** Follows the screen that from started last, as the app asked for it. */
	protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// Reading the next started intent also removes it from the shadow's queue, so each intent
		// can be followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails the test when the app started a different screen, before any attempt to build it.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return start(screen, next);
	}

	/** Loads the English word list as Splash does before Home opens. */
	protected static void loadWordListsAsSplashDoes() throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		// Only the lists for the letter a are read here; the screens load other letters themselves
		// when those are typed.
		AppUtils.getInstance().setStartWords(AppUtils.getInstance().readRawLines(app, R.raw.ewords_a));
		AppUtils.getInstance().setStartMeanings(AppUtils.getInstance().readRawLines(app, R.raw.emeanings_a));
	}

	/** Opens a screen as Home's button does. */
	protected static <T extends Activity> T openFromHome(int button, Class<T> screen) {
		Home home = start(Home.class, null);
		clickHome(home, button);
		return follow(home, screen);
	}

	/**
	 * Works like follow but neither checks nor builds the target, and returns null when nothing
	 * more was started.
	 */
	protected static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	protected static void clickHome(Activity home, int buttonId) {
		home.findViewById(buttonId).performClick();
		settle();
	}

	/** Types text into a screen's search box. */
	protected static void type(Activity screen, String text) {
		((android.widget.EditText) screen.findViewById(R.id.txtWord)).setText(text);
		settle();
	}

	protected static void menu(Activity activity, int itemId) {
		shadowOf(activity).clickMenuItem(itemId);
		settle();
	}

	/** Answers the open confirmation dialog: its "Yes" is the negative button. */
	protected static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static ShadowTextToSpeech tts() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	/** The speech engine reports back to the app's last TextToSpeech, as a device's does. */
	protected static void engineReports(int status) {
		// Calling the listener directly stands in for the engine, so a test picks success or
		// failure; it reaches only the TextToSpeech created last.
		tts().getOnInitListener().onInit(status);
		settle();
	}

	/** The first column of each row a list shows. */
	protected static List<String> words(ListView list) {
		List<String> words = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// A null adapter yields an empty list rather than an exception, so a list that has not
		// been bound yet compares equal to an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			words.add(((Map<?, ?>) adapter.getItem(i)).get("col1").toString());
		return words;
	}

	/** Taps row position of a list, through the row view its adapter draws. */
	protected static void tapRow(ListView list, int position) {
		// The row view is drawn fresh by the adapter with nothing to recycle, and the position
		// also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	/**
	 * Registers the package with the given version code and a launcher activity named Main, so
	 * code that looks for the app by package, version or launch intent finds it.
	 */
	protected static void installApp(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
	}
}
