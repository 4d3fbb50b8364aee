/*
 * Checks where ForegroundLayout places its foreground drawable, whether set from XML attributes or
 * from setters. Each case lays out a layout, draws it onto a bitmap canvas and then reads the
 * drawable's bounds.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.telmetor.hindidictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForegroundLayoutTest {
	/**
	 * Builds a 200 by 100 layout with 10 pixels of padding on every side.
	 */
	private static Rect drawnBounds(String gravity, String insidePadding) {
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.foreground, "@drawable/icon_md")
				.addAttribute(android.R.attr.foregroundGravity, gravity)
				.addAttribute(R.attr.foregroundInsidePadding, insidePadding)
				.build();
		ForegroundLayout layout = new ForegroundLayout(RuntimeEnvironment.getApplication(), attrs);
		layout.setPadding(10, 10, 10, 10);
		layout.layout(0, 0, 200, 100);
		layout.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
		return layout.getForeground().getBounds();
	}

	@Test
	public void theForegroundIsDrawnWithinItsGravityAndPadding() {
		assertEquals(new Rect(0, 0, 200, 100), drawnBounds("fill", "true"));
		// Without insidePadding, the fill area shrinks to the padded box, 10 pixels in from each
		// edge.
		assertEquals(new Rect(10, 10, 190, 90), drawnBounds("fill", "false"));
		// The asserted bounds imply a 48 by 48 drawable centered in the 180 by 80 padded box: left
		// is 10 + (180 - 48) / 2 = 76, and top is 10 + (80 - 48) / 2 = 26.
		assertEquals(new Rect(76, 26, 124, 74), drawnBounds("center", "false"));
	}

	@Test
	public void theSettersPlaceTheForegroundOfALaidOutLayout() {
		ForegroundLayout layout = new ForegroundLayout(RuntimeEnvironment.getApplication(), null);
		layout.setForegroundGravity(Gravity.CENTER);
		layout.setForeground(new GradientDrawable());
		layout.layout(0, 0, 260, 140);
		Canvas canvas = new Canvas(Bitmap.createBitmap(260, 140, Bitmap.Config.ARGB_8888));
		layout.draw(canvas);

		GradientDrawable square = new GradientDrawable();
		square.setSize(30, 30);
		layout.setForeground(square);
		layout.draw(canvas);
		// Centered in 260 by 140 with no padding: (260 - 30) / 2 = 115 and (140 - 30) / 2 = 55.
		assertEquals(new Rect(115, 55, 145, 85), square.getBounds());
		layout.setForegroundGravity(Gravity.BOTTOM | Gravity.RIGHT);
		layout.draw(canvas);
		// Bottom right puts the 30 pixel square at 230 to 260 across and 110 to 140 down.
		assertEquals(new Rect(230, 110, 260, 140), square.getBounds());
	}

	@Test
	public void aGravityWithoutOneAxisGetsItsStartOrTop() {
		ForegroundLayout layout = new ForegroundLayout(RuntimeEnvironment.getApplication(), null);
		layout.setForegroundGravity(Gravity.BOTTOM);
		assertEquals(Gravity.BOTTOM | Gravity.START, layout.getForegroundGravity());
		layout.setForegroundGravity(Gravity.END);
		assertEquals(Gravity.END | Gravity.TOP, layout.getForegroundGravity());
	}
}
