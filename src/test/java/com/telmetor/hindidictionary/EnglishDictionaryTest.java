/*
 * Checks the English dictionary from Home onward, on the lists that loadWordListsAsSplashDoes
 * reads. Typing filters the list and loads another letter's words when the first letter changes,
 * and shared or spoken text is looked up. A tapped row opens EnglishMeanings, which pages through
 * words, saves favorites and recents, and copies. openEnglishDictionary runs before each test and
 * needs the letter-a lists loaded before Home opens the screen. The Malayalam menu test shows that
 * this path depends on which helper apps are installed and on their version codes.
 */
package com.telmetor.hindidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Selection;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class EnglishDictionaryTest extends AppTest {
	private EnglishMain main;
	private ListView list;

	@Before
	public void openEnglishDictionary() throws Exception {
		loadWordListsAsSplashDoes();
		main = openFromHome(R.id.btnEnglish, EnglishMain.class);
		list = main.findViewById(R.id.listWords);
	}

	@Test
	public void typingLoadsALetterAndFilters() {
		// With the box empty, the list shows every word of the letter-a file.
		assertEquals(Arrays.asList("able", "apple", "art"), words(list));
		type(main, "b");
		assertEquals(Arrays.asList("bag", "ball", "book"), words(list));
		type(main, "ba");
		assertEquals(Arrays.asList("bag", "ball"), words(list));
		type(main, "cat");
		assertEquals(Arrays.asList("cat"), words(list));
		// A first character that has no word file falls back to the letter-a list rather than
		// emptying the list.
		type(main, "9");
		assertEquals(Arrays.asList("able", "apple", "art"), words(list));
	}

	@Test
	public void textPastedAfterEmptyingTheBoxLoadsItsOwnLetter() {
		// Emptying the box between two letters checks that "cat" loads the c words instead of
		// filtering the b words still held.
		type(main, "b");
		type(main, "");
		type(main, "cat");
		assertEquals(Arrays.asList("cat"), words(list));
	}

	@Test
	public void sharedTextAndSpokenWordsAreLookedUp() {
		// The spaces around the shared text are trimmed before lookup, so the list shows only
		// "city".
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, " city ");
		ActivityController<EnglishMain> sharedScreen = launch(EnglishMain.class, share);
		EnglishMain shared = sharedScreen.get();
		assertEquals(Arrays.asList("city"), words(shared.findViewById(R.id.listWords)));
		type(shared, "dog");
		// A pause and resume must keep the typed word and not apply the shared text from the
		// intent again.
		sharedScreen.pause().resume();
		settle();
		assertEquals("dog", ((TextView) shared.findViewById(R.id.txtWord)).getText().toString());
		assertEquals(Arrays.asList("dog"), words(shared.findViewById(R.id.listWords)));

		menu(main, R.id.mnu_say);
		Intent voice = started(main);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
		// The voice result is delivered as a recognizer would deliver it, and its match becomes
		// the search text.
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("dog")));
		shadowOf(main).receiveResult(voice, Activity.RESULT_OK, result);
		settle();
		assertEquals(Arrays.asList("dog"), words(list));
	}

	@Test
	public void aMeaningIsShownPagedRecordedAndSaved() {
		type(main, "b");
		// Row 1 of the b list is "ball". The meanings screen gets the whole filtered list, so Next
		// and Previous page through bag, ball and book.
		tapRow(list, 1);
		EnglishMeanings meanings = follow(main, EnglishMeanings.class);
		TextView word = meanings.findViewById(R.id.tvWord);
		TextView definition = meanings.findViewById(R.id.textDef);
		assertEquals("ball", word.getText().toString());
		assertEquals("\u00db गेंद", definition.getText().toString());

		meanings.findViewById(R.id.btnNext).performClick();
		assertEquals("book", word.getText().toString());
		assertEquals("\u00db किताब\n\u00db पुस्तक", definition.getText().toString());
		// Next is disabled on the last word and Previous on the first, so paging cannot run past
		// either end.
		assertFalse(meanings.findViewById(R.id.btnNext).isEnabled());
		meanings.findViewById(R.id.btnPrev).performClick();
		meanings.findViewById(R.id.btnPrev).performClick();
		assertEquals("bag", word.getText().toString());
		assertFalse(meanings.findViewById(R.id.btnPrev).isEnabled());

		meanings.findViewById(R.id.imageIconFavorites).performClick();
		assertEquals("Successfully added to favorites", toast());
		RecentsDatabase recents = new RecentsDatabase(meanings);
		recents.open();
		// Every word shown while paging is in recents exactly once, although ball was shown twice
		// (on opening and on going back from book).
		assertEquals("[bag, ball, book]", recents.getEnglishRecents().toString());
		FavoritesDatabase favorites = new FavoritesDatabase(meanings);
		favorites.open();
		// The favorite saved is bag, the word on screen when the star was pressed, stored with its
		// meaning text.
		assertEquals("\u00db थैला", favorites.getEnglishFavorites().get(0).getMeaning());
	}

	@Test
	public void theMeaningMenuSpeaksCopiesAndSaves() {
		// Nothing has been typed, so row 1 of the letter-a list is "apple".
		tapRow(list, 1);
		EnglishMeanings meanings = follow(main, EnglishMeanings.class);
		menu(meanings, R.id.mnu_speak);
		assertEquals("apple", tts().getLastSpokenText());
		menu(meanings, R.id.mnuCopyEnglish);
		ClipboardManager clipboard = (ClipboardManager) meanings.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("apple", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		menu(meanings, R.id.mnu_favorites);
		assertEquals("Successfully added to favorites", toast());

		// Copying a selection of the meaning, before speech has started.
		TextView definition = meanings.findViewById(R.id.textDef);
		definition.requestFocus();
		// Characters 2 to 5 select the Hindi word after the two leading characters. The custom
		// callback copies just that selection, even though speech is not ready.
		Selection.setSelection((Spannable) definition.getText(), 2, 5);
		ActionMode.Callback copy = definition.getCustomSelectionActionModeCallback();
		// The fake action mode lets the callback finish without a real one, and item id 0 is the
		// item that copies.
		copy.onActionItemClicked(new NoActionMode(), new RoboMenuItem(0));
		assertEquals("सेब", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void aMeaningIsShownAgainAfterTheProcessEnds() {
		tapRow(list, 1);
		// The meanings screen is launched from the intent the row tap started and then rebuilt
		// with the lists cleared. It must still show apple and page on to art.
		EnglishMeanings again = recreateAfterProcessEnds(launch(EnglishMeanings.class, started(main)));
		assertEquals("apple", ((TextView) again.findViewById(R.id.tvWord)).getText().toString());
		again.findViewById(R.id.btnNext).performClick();
		assertEquals("art", ((TextView) again.findViewById(R.id.tvWord)).getText().toString());
	}

	@Test
	public void aWordIsSentToTheMalayalamDictionary() {
		tapRow(list, 0);
		EnglishMeanings meanings = follow(main, EnglishMeanings.class);
		menu(meanings, R.id.mnuFindInMalayalam);
		// With no helper app installed, the menu opens the free app's store page.
		assertEquals("https://play.google.com/store/apps/details?id=com.telmetor.malayalam_dictionary", started(meanings).getDataString());

		// The free app at version code 19 receives the word directly at its EnglishMain as shared
		// text.
		installApp("com.telmetor.malayalamdictionary", 19);
		menu(meanings, R.id.mnuFindInMalayalam);
		Intent send = started(meanings);
		assertEquals("com.telmetor.malayalamdictionary.EnglishMain", send.getComponent().getClassName());
		assertEquals("able", send.getStringExtra(Intent.EXTRA_TEXT));

		// Once the pro package is also present, the menu asks first, and Yes opens the pro app's
		// store page.
		installApp("com.telmetor.malayalamdictionarypro", 5);
		menu(meanings, R.id.mnuFindInMalayalam);
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		confirm();
		assertEquals("https://play.google.com/store/apps/details?id=com.telmetor.malayalamdictionarypro", started(meanings).getDataString());
	}

	/** The action mode the copy callback finishes; nothing else of it is used. */
	static class NoActionMode extends ActionMode {
		public void setTitle(CharSequence title) {}
		public void setTitle(int resId) {}
		public void setSubtitle(CharSequence subtitle) {}
		public void setSubtitle(int resId) {}
		public void setCustomView(View view) {}
		public void invalidate() {}
		public void finish() {}
		public Menu getMenu() { return null; }
		public CharSequence getTitle() { return null; }
		public CharSequence getSubtitle() { return null; }
		public View getCustomView() { return null; }
		public MenuInflater getMenuInflater() { return null; }
	}
}
