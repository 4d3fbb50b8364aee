/*
 * Checks the Hindi dictionary from Home. The list opens on the first letter's file, a typed first
 * letter loads that letter's file, and further letters filter it. A tapped row opens
 * HindiMeanings, which shows the meaning as bulleted lines and pages through words. The screen
 * also saves favorites and recents, is rebuilt after the process ends, speaks in Hindi or English
 * with the matching locale, and copies either text.
 */
package com.telmetor.hindidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class HindiDictionaryTest extends AppTest {
	private HindiMain main;
	private ListView list;

	@Before
	public void openHindiDictionary() {
		main = openFromHome(R.id.btnHindi, HindiMain.class);
		list = main.findViewById(R.id.listWords);
	}

	@Test
	public void lettersLoadTheirFilesAndMoreTextFilters() {
		// With the box empty, the list holds 500 words, starting with the first letter's words.
		assertEquals(500, words(list).size());
		assertEquals(Arrays.asList("अगर", "अच्छा", "अंधेरा"), words(list).subList(0, 3));
		type(main, "क");
		assertEquals(Arrays.asList("कलम", "किताब"), words(list));
		type(main, "कि");
		assertEquals(Arrays.asList("किताब"), words(list));
		// A single character given by escape loads its own file, which holds two words here.
		type(main, "\u0958");
		assertEquals(Arrays.asList("\u0958ानून", "\u0958िला"), words(list));
		// A Latin letter has no file and leaves the list empty, unlike the English screen, which
		// falls back to its letter-a list.
		type(main, "x");
		assertEquals(Collections.emptyList(), words(list));
	}

	@Test
	public void aMeaningIsBulletedPagedRecordedAndSaved() {
		type(main, "क");
		tapRow(list, 1);
		HindiMeanings meanings = follow(main, HindiMeanings.class);
		TextView word = meanings.findViewById(R.id.tvWord);
		TextView definition = meanings.findViewById(R.id.textDef);
		assertEquals("किताब", word.getText().toString());
		// Each stored meaning line is shown with a "* " prefix, and the lines are joined by
		// newlines.
		assertEquals("* book\n* volume", definition.getText().toString());
		assertFalse(meanings.findViewById(R.id.btnNext).isEnabled());
		meanings.findViewById(R.id.btnPrev).performClick();
		assertEquals("कलम", word.getText().toString());
		assertEquals("* pen", definition.getText().toString());

		meanings.findViewById(R.id.imageIconFavorites).performClick();
		assertEquals("Successfully added to favorites", toast());
		FavoritesDatabase favorites = new FavoritesDatabase(meanings);
		favorites.open();
		assertEquals("कलम", favorites.getHindiFavorites().get(0).getWord());
		RecentsDatabase recents = new RecentsDatabase(meanings);
		recents.open();
		// Only the word opened from the list is recorded in recents, not the word reached by
		// Previous.
		assertEquals("[किताब]", recents.getHindiRecents().toString());
	}

	@Test
	public void aMeaningIsShownAgainAfterTheProcessEnds() {
		type(main, "क");
		tapRow(list, 1);
		Intent open = started(main);
		HindiMeanings again = recreateAfterProcessEnds(launch(HindiMeanings.class, open));
		assertEquals("किताब", ((TextView) again.findViewById(R.id.tvWord)).getText().toString());
		assertEquals("* book\n* volume", ((TextView) again.findViewById(R.id.textDef)).getText().toString());

		// With no lists and no saved state, the screen shows no word but still pauses and resumes.
		AppUtils.getInstance().setPagedWords(null);
		// Relaunched with pagedWords cleared and no saved bundle, the screen must show an empty
		// word and survive a pause and resume.
		HindiMeanings empty = launch(HindiMeanings.class, open).pause().resume().get();
		assertEquals("", ((TextView) empty.findViewById(R.id.tvWord)).getText().toString());
	}

	@Test
	public void meaningsAreSpokenInTheirOwnLanguageAndCopied() {
		// The engine reports success before the meanings screen opens, so speech is ready when the
		// menu speaks.
		engineReports(TextToSpeech.SUCCESS);
		tapRow(list, 0);
		HindiMeanings meanings = follow(main, HindiMeanings.class);
		menu(meanings, R.id.mnu_speak_hindi);
		assertEquals("अगर", tts().getLastSpokenText());
		// Hindi text is spoken with a Hindi locale and the English meaning with Locale.UK; the
		// language is set again for each request.
		assertEquals(new Locale("hi"), tts().getCurrentLanguage());
		menu(meanings, R.id.mnu_speak);
		// Speech joins the meaning lines with a comma, while copying keeps the bulleted lines.
		assertEquals("if, in case", tts().getLastSpokenText());
		assertEquals(Locale.UK, tts().getCurrentLanguage());

		ClipboardManager clipboard = (ClipboardManager) meanings.getSystemService(Context.CLIPBOARD_SERVICE);
		menu(meanings, R.id.mnuCopyHindi);
		assertEquals("अगर", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		menu(meanings, R.id.mnuCopyEnglish);
		assertEquals("* if\n* in case", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void aFailedSpeechStartIsToldNotThrown() {
		// An engine error is shown as a toast rather than failing the screen.
		engineReports(TextToSpeech.ERROR);
		assertEquals("Sorry! Text To Speech failed...", toast());
	}
}
