package com.telmetor.hindidictionary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

public class WordListsTest extends AppTest {
	private static ListView list(Activity screen) {
		return screen.findViewById(R.id.listWords);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void antonymsAreListedFilteredAndShownWithTheirMeanings() {
		AntonymsMain antonyms = openFromHome(R.id.btnAntonyms, AntonymsMain.class);
		assertEquals(Arrays.asList("big", "good", "happy", "hot"), words(list(antonyms)));
		type(antonyms, "evil");
		assertEquals(Arrays.asList("good"), words(list(antonyms)));
		tapRow(list(antonyms), 0);
		AntonymsMeanings meanings = follow(antonyms, AntonymsMeanings.class);
		assertEquals("Antonyms", meanings.getTitle().toString());
		assertEquals("good", text(meanings, R.id.tvWord));
		assertEquals("अच्छा, भला", text(meanings, R.id.txtMeanings));
		assertEquals(Arrays.asList("bad", "evil"), words(list(meanings)));
		assertEquals("दुष्ट, बुराई", ((java.util.Map<?, ?>) list(meanings).getAdapter().getItem(1)).get("col2"));
		meanings.findViewById(R.id.btnNext).performClick();
		assertEquals("happy", text(meanings, R.id.tvWord));
		assertEquals(Arrays.asList("sad", "unhappy"), words(list(meanings)));
		meanings.findViewById(R.id.btnPlayEnglish).performClick();
		assertEquals("happy", tts().getLastSpokenText());

		AntonymsMeanings again = recreateAfterProcessEnds(launch(AntonymsMeanings.class, meanings.getIntent()));
		assertEquals("good", text(again, R.id.tvWord));
		assertEquals(Arrays.asList("bad", "evil"), words(list(again)));
	}

	@Test
	public void synonymsAreListedFilteredAndShown() {
		SynonymsMain synonyms = openFromHome(R.id.btnSynonyms, SynonymsMain.class);
		assertEquals(Arrays.asList("begin", "big", "happy", "quick"), words(list(synonyms)));
		type(synonyms, "fast");
		assertEquals(Arrays.asList("quick"), words(list(synonyms)));
		tapRow(list(synonyms), 0);
		AntonymsMeanings meanings = follow(synonyms, AntonymsMeanings.class);
		assertEquals("Synonyms", meanings.getTitle().toString());
		assertEquals(Arrays.asList("fast", "rapid"), words(list(meanings)));
		meanings.findViewById(R.id.btnPrev).performClick();
		assertEquals("happy", text(meanings, R.id.tvWord));
	}

	@Test
	public void rawListsAreListedAndFiltered() {
		AbbreviationsMain abbreviations = openFromHome(R.id.btnAbbreviations, AbbreviationsMain.class);
		assertEquals(5, list(abbreviations).getAdapter().getCount());
		type(abbreviations, "N");
		assertEquals(Arrays.asList("NASA"), words(list(abbreviations)));

		ProverbsMain proverbs = openFromHome(R.id.btnProverbs, ProverbsMain.class);
		assertEquals(4, list(proverbs).getAdapter().getCount());
		type(proverbs, "WILL");
		assertEquals(Arrays.asList("Where there is a will there is a way"), words(list(proverbs)));

		HomonymsMain homonyms = openFromHome(R.id.btnHomonyms, HomonymsMain.class);
		View pair = list(homonyms).getAdapter().getView(0, null, list(homonyms));
		assertEquals(View.GONE, pair.findViewById(R.id.column3).getVisibility());
		type(homonyms, "wri");
		assertEquals(Arrays.asList("right"), words(list(homonyms)));
		View four = list(homonyms).getAdapter().getView(0, null, list(homonyms));
		assertEquals("wright", ((TextView) four.findViewById(R.id.column4)).getText().toString());

		HomophonesMain homophones = openFromHome(R.id.btnHomophones, HomophonesMain.class);
		assertEquals(4, list(homophones).getAdapter().getCount());
		type(homophones, "ai");
		assertEquals(Arrays.asList("air"), words(list(homophones)));
	}

	@Test
	public void usefulWordsShowACategorysPairs() {
		UW_Main categories = openFromHome(R.id.btnUsefulWords, UW_Main.class);
		assertEquals(21, list(categories).getAdapter().getCount());
		type(categories, "fl");
		assertEquals(Arrays.asList("Flowers & Plants"), words(list(categories)));
		tapRow(list(categories), 0);
		UW_Contents contents = follow(categories, UW_Contents.class);
		assertEquals(Arrays.asList("rose", "lotus", "jasmine"), words(list(contents)));
		assertEquals("कमल", ((java.util.Map<?, ?>) list(contents).getAdapter().getItem(1)).get("col2"));
		type(contents, "lo");
		assertEquals(Arrays.asList("lotus"), words(list(contents)));
	}

	@Test
	public void moreAppsListsTheAppsAndSearchesTheStore() {
		MoreApps more = openFromHome(R.id.btnMoreApps, MoreApps.class);
		ListView apps = more.getListView();
		assertEquals(16, apps.getAdapter().getCount());
		View row = apps.getAdapter().getView(2, null, apps);
		assertEquals("Hindi Dictionary", ((TextView) row.findViewById(R.id.label)).getText().toString());
		apps.performItemClick(row, 2, 2);
		assertEquals("https://play.google.com/store/search?q=Hindi%20Dictionary&c=apps", started(more).getDataString());
	}
}
