package com.telmetor.hindidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: launches Splash from the manifest's launcher intent, lets it
 * hand on to Home, and prints what Home shows. Run as: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void splashHandsOnToHome() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.telmetor.hindidictionary");
		Activity splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull("Splash did not hand on", next);
		assertEquals(Home.class.getName(), next.getComponent().getClassName());
		assertEquals("apple", AppUtils.getInstance().getStartWords().get(1));

		Activity home = Robolectric.buildActivity(Home.class, next).setup().get();
		StringBuilder shown = new StringBuilder("Home: " + home.getTitle() + "\n");
		printButtons(home.getWindow().getDecorView(), shown);
		System.out.print(shown);
		assertNotNull(home.findViewById(R.id.btnEnglish));
	}

	private static void printButtons(View view, StringBuilder out) {
		if (view instanceof Button)
			out.append("  [").append(((Button) view).getText()).append("]\n");
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printButtons(((ViewGroup) view).getChildAt(i), out);
	}
}
