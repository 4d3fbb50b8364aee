/*
 * Drives sign-in, password change, export, import, logout, the group link, the update check and
 * offline handling through the app's real screens. Each test runs against a local sync server that
 * starts fresh with one account. settle() follows every action that starts a network task, before
 * its outcome is asserted. Results of screens started for a result are handed back explicitly
 * through returnResult, and server.words reports what the server stored for an account and app
 * bundle.
 */
package com.telmetor.favorites;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.telmetor.hindidictionary.AppTest;
import com.telmetor.hindidictionary.AppUtils;
import com.telmetor.hindidictionary.FavoritesDatabase;
import com.telmetor.hindidictionary.FavoritesMain;
import com.telmetor.hindidictionary.Home;
import com.telmetor.hindidictionary.R;
import com.telmetor.members.ChangePassword;
import com.telmetor.members.Login;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import syncserver.SyncServer;

/** The network jobs, against the sync server stand-in on this machine. */
public class NetworkJobsTest extends AppTest {
	private static final String EMAIL = "reader@example.com";
	private static final String BUNDLE = "com.telmetor.hindidictionary";
	/**
	 * Computed when the class loads; the asserted word lists show the server labelling each saved
	 * word with the current day.
	 */
	private static final String TODAY = LocalDate.now().toString();
	@Rule
	public TemporaryFolder updates = new TemporaryFolder();
	private SyncServer server;

	@Before
	public void startServer() throws Exception {
		Map<String, String> accounts = new HashMap<>();
		accounts.put(EMAIL, "secret");
		// Starts the server with one account, the group link it hands out and the folder it serves
		// update files from; it listens on ports 80 and 443 with the keystore under stubs.
		server = new SyncServer(accounts, "https://chat.whatsapp.com/hindi-readers", updates.getRoot().toPath()).start(80, 443, Path.of("stubs/server/sync-server.p12"));
	}

	@After
	public void stopServer() {
		// Stopping after every test lets the next test's server start on the same ports with no
		// stored words.
		server.stop();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Fills both fields, taps Login and lets the request finish before returning the same screen.
	 */
	private static Login signIn(Login login, String password) {
		((TextView) login.findViewById(R.id.txtEmail)).setText(EMAIL);
		((TextView) login.findViewById(R.id.txtPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		settle();
		return login;
	}

	/** Hands the result that child finished with back to from, for its request. */
	private static void returnResult(Activity from, Intent request, Activity child) {
		// Delivers the child's result code and Intent to from as if the child had just finished.
		shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** Signs in on the Login screen from started for a result, and hands its result back. */
	private static void signInFrom(Activity from) {
		// The Intent that from sent when it asked for a result, needed to match the reply to the
		// request.
		Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
		returnResult(from, request, signIn(follow(from, Login.class), "secret"));
	}

	/** Whether the options menu the screen's window shows holds item visible. */
	private static boolean shown(Activity screen, int item) {
		// Reads the menu from the window's options panel by reflection rather than through the
		// Activity.
		Object panel = ReflectionHelpers.callInstanceMethod(screen.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
		return ((Menu) ReflectionHelpers.getField(panel, "menu")).findItem(item).isVisible();
	}

	/**
	 * Puts two English favorites and one Hindi favorite in the local database, for the screens
	 * that read favorites.
	 */
	private static void seedLocalFavorites() {
		FavoritesDatabase db = new FavoritesDatabase(app());
		db.open();
		db.addEnglishFavorite("apple", "\u00db सेब");
		db.addEnglishFavorite("book", "\u00db किताब");
		db.addHindiFavorite("कलम", "* pen");
	}

	private static void saveOnServer(String word, String meaning, String lang) {
		List<NameValuePair> params = new ArrayList<>();
		// Every call sends word_id 1, and each call saves one word for the account and this app's
		// bundle.
		for (String[] pair : new String[][] {{"email", EMAIL}, {"word_id", "1"}, {"word", word}, {"meaning", meaning},
				{"lang", lang}, {"app_bundle", BUNDLE}, {"platform", "Android"}})
			params.add(new BasicNameValuePair(pair[0], pair[1]));
		new JsonHttpRequest().request("https://api.dictionary-sync.example/favorites/save_favorites.php", "POST", params);
	}

	private static void check(ListView list, int position) {
		// The row is built detached from the list, and its column3 checkbox is ticked directly.
		View row = list.getAdapter().getView(position, null, list);
		((CheckBox) row.findViewById(R.id.column3)).setChecked(true);
	}

	/**
	 * Row 0 of the dates list is read from column1, which the asserts show holds the total word
	 * count line.
	 */
	private static String firstDate(ListView dates) {
		View row = dates.getAdapter().getView(0, null, dates);
		return ((TextView) row.findViewById(R.id.column1)).getText().toString();
	}

	/**
	 * Tab 0 holds the English list and tab 1 the Hindi list, as the exports below show.
	 */
	private static void tab(Activity screen, int index) {
		((TabHost) screen.findViewById(R.id.tabHost)).setCurrentTab(index);
	}

	@Test
	public void loginShowsTheServersMessageOrSignsIn() {
		Login login = signIn(start(Login.class, null), "wrong");
		// A wrong password gets the server's message, and the screen stays open.
		assertEquals("Invalid email or password", toast());
		assertFalse(login.isFinishing());
		signIn(login, "secret");
		// The right password finishes the screen with result 1, sets userEmail and saves both
		// values.
		assertTrue(login.isFinishing());
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals(EMAIL, AppUtils.userEmail);
		assertArrayEquals(new String[] {EMAIL, "secret"}, AppUtils.getSavedCredentials(app()));

		Login again = start(Login.class, null);
		// When the user is already signed in, a new Login finishes at once with result 1.
		assertTrue(again.isFinishing());
		assertEquals(1, shadowOf(again).getResultCode());
	}

	@Test
	public void exportSendsTheCurrentTabOrItsSelection() {
		seedLocalFavorites();
		Home home = start(Home.class, null);
		// Export first needs sign-in, so the started Login is completed and its result is passed
		// back to Home.
		clickHome(home, R.id.btnExportFavorites);
		signInFrom(home);
		ExportFavoritesMain export = follow(home, ExportFavoritesMain.class);

		export.findViewById(R.id.btnExportSelected).performClick();
		assertEquals("Please select favorites to export", toast());
		menu(export, R.id.mnu_select_all);
		// Select all followed by deselect all leaves nothing chosen, so the same message shows
		// again.
		menu(export, R.id.mnu_de_select_all);
		export.findViewById(R.id.btnExportSelected).performClick();
		assertEquals("Please select favorites to export", toast());

		// Position 1 is the word the server then holds, apple, so the English list shows book
		// above it.
		check(export.englishList, 1);
		export.findViewById(R.id.btnExportSelected).performClick();
		settle();
		assertEquals("Favorites successfully exported", toast());
		// A user the server does not know gets a refusal, and the stored list stays unchanged.
		AppUtils.userEmail = "stranger@example.com";
		ExportFavoritesMain stranger = start(ExportFavoritesMain.class, null);
		check(stranger.englishList, 1);
		stranger.findViewById(R.id.btnExportSelected).performClick();
		settle();
		assertEquals("Please login to export favorites", toast());
		assertEquals(Arrays.asList("apple (English, " + TODAY + ")"), server.words(EMAIL, BUNDLE));

		// Export all on the Hindi tab adds only the Hindi word; apple is not stored twice.
		tab(export, 1);
		export.findViewById(R.id.btnExportAll).performClick();
		settle();
		assertEquals(Arrays.asList("apple (English, " + TODAY + ")", "कलम (Hindi, " + TODAY + ")"), server.words(EMAIL, BUNDLE));
	}

	@Test
	public void importListsDatesAndBringsWordsIntoFavorites() {
		// Launched through a controller so the screen can be paused and resumed later.
		ActivityController<FavoritesMain> controller = launch(FavoritesMain.class, null);
		FavoritesMain favorites = controller.get();
		// While signed out, the change-password item is hidden.
		assertFalse(shown(favorites, R.id.mnuChangePassword));
		menu(favorites, R.id.mnu_import);
		// Import asks for confirmation before the sign-in screen starts.
		confirm();
		signInFrom(favorites);
		ImportFavoritesMain dates = follow(favorites, ImportFavoritesMain.class);
		// The server holds nothing yet for this account.
		assertEquals("No exported favorites found", toast());

		saveOnServer("apple", "\u00db सेब", "English");
		saveOnServer("book", "\u00db किताब", "English");
		saveOnServer("कलम", "* pen", "Hindi");
		// A new dates screen is needed because the first one loaded before the words were saved.
		ActivityController<ImportFavoritesMain> datesScreen = launch(ImportFavoritesMain.class, null);
		dates = datesScreen.get();
		ListView dateList = dates.getListView();
		// All three words were saved on the same day, so one date row counts them all.
		assertEquals("Total Words: 3", firstDate(dateList));
		tapRow(dateList, 0);
		ImportFavoritesWords words = follow(dates, ImportFavoritesWords.class);
		// The words are split by their lang value into the English and Hindi lists.
		assertEquals(Arrays.asList("apple", "book"), words(words.englishList));
		assertEquals(Arrays.asList("कलम"), words(words.hindiList));

		words.findViewById(R.id.btnImportSelected).performClick();
		// With nothing ticked this message shows; then apple alone is imported from the English
		// tab and everything is imported from the Hindi tab.
		assertEquals("Please select favorites to import", toast());
		check(words.englishList, 0);
		words.findViewById(R.id.btnImportSelected).performClick();
		tab(words, 1);
		words.findViewById(R.id.btnImportAll).performClick();
		assertEquals("All favorites successfully imported", toast());

		// Resuming the favorites screen reloads it. Now that the user is signed in, it shows
		// change password, and its lists hold only what was imported.
		controller.pause().resume();
		settle();
		assertTrue(shown(favorites, R.id.mnuChangePassword));
		assertEquals(Arrays.asList("apple"), words(favorites.findViewById(R.id.listWords)));
		assertEquals(Arrays.asList("कलम"), words(favorites.findViewById(R.id.listWordsHindi)));

		tab(words, 0);
		// Deselect all clears the earlier ticks; then only book, at position 1, is ticked and
		// deleted.
		menu(words, R.id.mnu_de_select_all);
		check(words.englishList, 1);
		menu(words, R.id.mnuDelete);
		assertEquals("Favorites successfully deleted", toast());
		assertEquals(Arrays.asList("apple"), words(words.englishList));
		// The server has dropped book and kept the other two words.
		assertEquals(Arrays.asList("apple (English, " + TODAY + ")", "कलम (Hindi, " + TODAY + ")"), server.words(EMAIL, BUNDLE));

		// Back on the dates screen, the reload leaves the rows shown alone until it hands over its
		// own, and a dates screen opened now leaves no dialog up.
		datesScreen.pause().resume();
		assertEquals("Total Words: 3", firstDate(dateList));
		settle();
		// Two words remain on the server for today.
		assertEquals("Total Words: 2", firstDate(dateList));
		start(ImportFavoritesMain.class, null);
		// Every dialog shown so far must be closed.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog.isShowing());
	}

	@Test
	public void changePasswordTellsTheServersMessage() {
		AppUtils.userEmail = EMAIL;
		// With userEmail set directly, the change-password item is reachable without signing in.
		FavoritesMain favorites = start(FavoritesMain.class, null);
		menu(favorites, R.id.mnuChangePassword);
		// Captured before follow so the result can be returned for this request.
		Intent request = shadowOf(favorites).peekNextStartedActivityForResult().intent;
		ChangePassword change = follow(favorites, ChangePassword.class);
		((TextView) change.findViewById(R.id.txtOldPassword)).setText("wrong");
		((TextView) change.findViewById(R.id.txtNewPassword)).setText("better");
		change.findViewById(R.id.btnChangePassword).performClick();
		settle();
		// A wrong old password keeps the screen open and shows the server's message.
		assertEquals("Old password is incorrect", toast());
		((TextView) change.findViewById(R.id.txtOldPassword)).setText("secret");
		change.findViewById(R.id.btnChangePassword).performClick();
		settle();
		returnResult(favorites, request, change);
		// The favorites screen shows the MESSAGE extra that came with result 2.
		assertEquals("Password successfully changed", toast());

		// The export screen offers the same item, and the password changes again, starting from
		// the value set above.
		ExportFavoritesMain export = start(ExportFavoritesMain.class, null);
		menu(export, R.id.mnuChangePassword);
		request = shadowOf(export).peekNextStartedActivityForResult().intent;
		change = follow(export, ChangePassword.class);
		((TextView) change.findViewById(R.id.txtOldPassword)).setText("better");
		((TextView) change.findViewById(R.id.txtNewPassword)).setText("best");
		change.findViewById(R.id.btnChangePassword).performClick();
		settle();
		returnResult(export, request, change);
		assertEquals("Password successfully changed", toast());

		AppUtils.userEmail = "";
		// The newest password signs in, so the second change reached the server.
		assertTrue(signIn(start(Login.class, null), "best").isFinishing());
	}

	@Test
	public void logoutForgetsTheUser() {
		AppUtils.userEmail = EMAIL;
		FavoritesMain favorites = start(FavoritesMain.class, null);
		// The logout item shows only while the user is signed in.
		assertTrue(shown(favorites, R.id.mnu_logout));
		menu(favorites, R.id.mnu_logout);
		assertEquals("Successfully logged out", toast());
		assertFalse(shown(favorites, R.id.mnu_logout));
		assertFalse(shown(favorites, R.id.mnuChangePassword));

		AppUtils.userEmail = EMAIL;
		ExportFavoritesMain export = start(ExportFavoritesMain.class, null);
		menu(export, R.id.mnu_logout);
		// On the export screen, logout also finishes the screen and clears userEmail.
		assertTrue(export.isFinishing());
		assertEquals("", AppUtils.userEmail);

		AppUtils.userEmail = EMAIL;
		ImportFavoritesWords words = start(ImportFavoritesWords.class, new Intent().putExtra("date", TODAY));
		menu(words, R.id.mnu_logout);
		// On the words screen, logout starts FavoritesMain, and the saved credentials come back as
		// two nulls.
		assertEquals(FavoritesMain.class.getName(), started(words).getComponent().getClassName());
		assertEquals("", AppUtils.userEmail);
		assertArrayEquals(new String[] {null, null}, AppUtils.getSavedCredentials(app()));
	}

	@Test
	public void whatsAppGroupOpensInWhatsApp() {
		Home home = start(Home.class, null);
		clickHome(home, R.id.btnJoinWhatsAppGroup);
		// Without the app's package installed, only a message shows.
		assertEquals("WhatsApp not installed on your device", toast());
		installApp("com.whatsapp", 1);
		clickHome(home, R.id.btnJoinWhatsAppGroup);
		Intent open = started(home);
		// Once the package is installed, the Intent targets it and carries the link the server was
		// given.
		assertEquals("com.whatsapp", open.getPackage());
		assertEquals("https://chat.whatsapp.com/hindi-readers", open.getDataString());
	}

	@Test
	public void anUnreachableServerIsToldNotThrown() {
		installApp("com.whatsapp", 1);
		Home home = start(Home.class, null);
		clickHome(home, R.id.btnJoinWhatsAppGroup);
		assertEquals("com.whatsapp", started(home).getPackage());
		server.stop();
		clickHome(home, R.id.btnJoinWhatsAppGroup);
		// With the server down, no Intent starts and the connection message shows instead of an
		// exception.
		assertEquals(null, started(home));
		assertEquals("Please check your internet connection", toast());

		AppUtils.userEmail = EMAIL;
		start(ImportFavoritesMain.class, null);
		ImportFavoritesWords words = start(ImportFavoritesWords.class, new Intent().putExtra("date", TODAY));
		// The import screens also survive the stopped server; the words screen shows an empty
		// English list.
		assertEquals(0, words.englishList.getCount());
	}

	@Test
	public void checkForUpdatesOffersANewerVersion() throws Exception {
		// The version file is written to the folder the server was given; only versionCode differs
		// between the two checks, and only the second check offers an update.
		Files.writeString(updates.getRoot().toPath().resolve("hindi_dictionary.txt"), "versionCode=41\nversionName=4.1.0\n");
		Home home = start(Home.class, null);
		clickHome(home, R.id.btnCheckforUpdates);
		assertEquals("Your app is up to date", toast());
		Files.writeString(updates.getRoot().toPath().resolve("hindi_dictionary.txt"), "versionCode=42\nversionName=4.2.0\n");
		clickHome(home, R.id.btnCheckforUpdates);
		assertEquals("Update available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void aNetworkThatIsNotConnectedIsToldSo() {
		// Reports a Wi-Fi network that exists but is disconnected.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		Home home = start(Home.class, null);
		for (int button : new int[] {R.id.btnExportFavorites, R.id.btnJoinWhatsAppGroup, R.id.btnCheckforUpdates, R.id.btnAbbreviationsAddNew}) {
			// Reset so that toast() reads this button's message, not the previous one.
			org.robolectric.shadows.ShadowToast.reset();
			clickHome(home, button);
			assertEquals("Please check your internet connection", toast());
		}
		seedLocalFavorites();
		FavoritesMain favorites = start(FavoritesMain.class, null);
		// Export and import from the favorites menu give the same message.
		for (int item : new int[] {R.id.mnu_export, R.id.mnu_import}) {
			org.robolectric.shadows.ShadowToast.reset();
			menu(favorites, item);
			assertEquals("Please check your internet connection", toast());
		}
		menu(favorites, R.id.mnuChangePassword);
		// While offline, change password starts no screen.
		assertEquals(null, started(favorites));
	}
}
