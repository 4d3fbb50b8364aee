// Stand-in for Material's ThemeEnforcement: reads the attributes with no theme check.
package com.google.android.material.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class ThemeEnforcement {
	public static TypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
		return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
	}
}
