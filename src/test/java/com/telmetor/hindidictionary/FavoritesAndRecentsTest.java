/*
 * Covers the favorites and recents screens. Each has an English tab showing listWords and a Hindi
 * tab showing listWordsHindi. Rows are written directly into FavoritesDatabase or RecentsDatabase
 * before the screen is opened from Home. The lists show the newest entry first, row buttons speak
 * a word or delete it after confirm, and the delete-all menu clears only the tab in view. Export
 * and import are checked only for the messages they show when they cannot start.
 */
package com.telmetor.hindidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

public class FavoritesAndRecentsTest extends AppTest {
	/**
	 * This is the test application's context, shared by the databases and the screens, so the rows
	 * written here are the ones the screens read.
	 */
	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Presses a button of row position of a list. */
	private static void pressInRow(ListView list, int position, int buttonId) {
		// The adapter draws the row fresh, and clicking its button reaches the listener set on
		// that row view.
		View row = list.getAdapter().getView(position, null, list);
		row.findViewById(buttonId).performClick();
		settle();
	}

	@Test
	public void favoritesAreListedSpokenAndDeletedAfterConfirming() {
		FavoritesDatabase db = new FavoritesDatabase(app());
		db.open();
		db.addEnglishFavorite("apple", "\u00db सेब");
		db.addEnglishFavorite("book", "\u00db किताब");
		db.addHindiFavorite("कलम", "* pen\n* quill");
		FavoritesMain favorites = openFromHome(R.id.btnFavorites, FavoritesMain.class);
		ListView english = favorites.findViewById(R.id.listWords);
		ListView hindi = favorites.findViewById(R.id.listWordsHindi);
		// apple was inserted before book, so the list shows book first.
		assertEquals(Arrays.asList("book", "apple"), words(english));
		assertEquals(Arrays.asList("कलम"), words(hindi));

		pressInRow(english, 1, R.id.btnPlayEnglish);
		assertEquals("apple", tts().getLastSpokenText());
		pressInRow(hindi, 0, R.id.btnPlayEnglish);
		// A Hindi favorite speaks its English meaning with the bullet markers removed and the
		// lines joined by a comma, so "* pen\n* quill" is spoken as "pen, quill".
		assertEquals("pen, quill", tts().getLastSpokenText());

		// Row 0 is book. After Yes, only apple is left, both on screen and in the database.
		pressInRow(english, 0, R.id.deleteButton);
		confirm();
		assertEquals("Successfully deleted from favorites", toast());
		assertEquals(Arrays.asList("apple"), words(english));
		assertEquals("[apple]", db.getEnglishFavorites().toString());
	}

	@Test
	public void deleteAllClearsOnlyTheCurrentTabAfterConfirming() {
		FavoritesDatabase db = new FavoritesDatabase(app());
		db.open();
		db.addEnglishFavorite("apple", "\u00db सेब");
		db.addHindiFavorite("कलम", "* pen");
		FavoritesMain favorites = openFromHome(R.id.btnFavorites, FavoritesMain.class);
		menu(favorites, R.id.mnu_delete_all);
		confirm();
		assertEquals("All English favorite words are successfully deleted", toast());
		assertEquals(Collections.emptyList(), words(favorites.findViewById(R.id.listWords)));
		assertEquals("[]", db.getEnglishFavorites().toString());
		assertEquals("[कलम]", db.getHindiFavorites().toString());

		// An empty tab asks nothing.
		Dialog before = ShadowAlertDialog.getLatestDialog();
		menu(favorites, R.id.mnu_delete_all);
		assertSame(before, ShadowAlertDialog.getLatestDialog());

		((TabHost) favorites.findViewById(R.id.tabHost)).setCurrentTab(1);
		menu(favorites, R.id.mnu_delete_all);
		confirm();
		assertEquals("All Hindi favorite words are successfully deleted", toast());
		assertEquals("[]", db.getHindiFavorites().toString());
	}

	@Test
	public void exportAndImportSayWhyTheyCannotStart() {
		FavoritesMain favorites = openFromHome(R.id.btnFavorites, FavoritesMain.class);
		// With no favorites saved, export stops before it checks the network.
		menu(favorites, R.id.mnu_export);
		assertEquals("No favorite words to export", toast());

		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, both export and import refuse and show the connection message.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		menu(favorites, R.id.mnu_export);
		assertEquals("Please check your internet connection", toast());
		menu(favorites, R.id.mnu_import);
		assertEquals("Please check your internet connection", toast());
	}

	@Test
	public void recentsAreListedAndDeleted() {
		RecentsDatabase db = new RecentsDatabase(app());
		db.open();
		db.insertEnglishRecent("apple", "सेब");
		db.insertEnglishRecent("book", "किताब");
		db.insertHindiRecent("कलम", "pen");
		db.insertHindiRecent("किताब", "book, volume");
		RecentsMain recents = openFromHome(R.id.btnRecent, RecentsMain.class);
		ListView english = recents.findViewById(R.id.listWords);
		ListView hindi = recents.findViewById(R.id.listWordsHindi);
		assertEquals(Arrays.asList("book", "apple"), words(english));
		assertEquals(Arrays.asList("किताब", "कलम"), words(hindi));

		// Hindi row 0 is the newer word, and its spoken text is the meaning exactly as stored.
		pressInRow(hindi, 0, R.id.btnPlayEnglish);
		assertEquals("book, volume", tts().getLastSpokenText());
		// Row 1 is the older Hindi word, so only the newer one remains.
		pressInRow(hindi, 1, R.id.deleteButton);
		confirm();
		assertEquals("[किताब]", db.getHindiRecents().toString());
		pressInRow(english, 0, R.id.deleteButton);
		confirm();
		assertEquals("[apple]", db.getEnglishRecents().toString());

		menu(recents, R.id.mnu_delete_all);
		confirm();
		assertEquals("All English recent words are successfully deleted", toast());
		assertEquals("[]", db.getEnglishRecents().toString());
		((TabHost) recents.findViewById(R.id.tabHost)).setCurrentTab(1);
		menu(recents, R.id.mnu_delete_all);
		confirm();
		assertEquals("All Hindi recent words are successfully deleted", toast());
		assertEquals("[]", db.getHindiRecents().toString());
	}
}
