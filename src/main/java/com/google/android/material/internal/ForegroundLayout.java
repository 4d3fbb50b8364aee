/*
 * Draws an optional Drawable on top of a LinearLayoutCompat's children, placed by a gravity inside
 * either the whole view or its padded interior. The constructor reads the gravity, the drawable
 * and the inside-padding flag from styled attributes. Changing the drawable, gravity, size or
 * layout sets boundsDirty, and draw recomputes the drawable's bounds only while that flag is set.
 * State, hotspot and jump-to-state changes are forwarded to the drawable, and verifyDrawable lets
 * it invalidate and schedule through this view.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.telmetor.hindidictionary.R;

public class ForegroundLayout extends LinearLayoutCompat {

	/**
	 * Scratch rects reused on every draw so drawing allocates nothing: selfBounds is the container
	 * and overlayBounds is the gravity result handed to the drawable.
	 */
	private final Rect selfBounds;
	private final Rect overlayBounds;
	private int foregroundGravity;
	protected boolean foregroundInPadding;
	/**
	 * Set on any change that can move the foreground and cleared in draw after the bounds are
	 * recomputed, so an unchanged view skips Gravity.apply.
	 */
	boolean boundsDirty;
	@Nullable
	private Drawable foreground;

	public ForegroundLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ForegroundLayout(@NonNull Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.selfBounds = new Rect();
		this.overlayBounds = new Rect();
		// Defaults that attributes may override: FILL stretches the drawable over the whole
		// container whatever its intrinsic size.
		this.foregroundGravity = Gravity.FILL;
		this.foregroundInPadding = true;
		this.boundsDirty = false;

		TypedArray a = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyle, 0);
		this.foregroundGravity = a.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, foregroundGravity);
		Drawable foreground = a.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
		if (foreground != null) {
			setForeground(foreground);
		}
		// Read after setForeground, which does not use this flag; it only takes effect when draw
		// next recomputes the bounds.
		foregroundInPadding = a.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
		a.recycle();
	}

	@Override
	public void draw(Canvas canvas) {
		// Children are drawn first so the foreground paints over them.
		super.draw(canvas);
		Drawable foreground = this.foreground;
		if (foreground != null) {
			if (this.boundsDirty) {
				this.boundsDirty = false;
				Rect selfBounds = this.selfBounds;
				Rect overlayBounds = this.overlayBounds;
				int w = this.getRight() - this.getLeft();
				int h = this.getBottom() - this.getTop();
				if (this.foregroundInPadding) {
					// Example: a 200x100 view with 10px padding on every side gives (0,0,200,100)
					// here, or (10,10,190,90) in the else branch.
					selfBounds.set(0, 0, w, h);
				} else {
					selfBounds.set(this.getPaddingLeft(), this.getPaddingTop(), w - this.getPaddingRight(), h - this.getPaddingBottom());
				}

				// Places a box of the drawable's intrinsic size inside selfBounds according to the
				// gravity; with FILL the result is the whole container.
				Gravity.apply(this.foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
				foreground.setBounds(overlayBounds);
			}

			foreground.draw(canvas);
		}
	}

	@TargetApi(21)
	public void drawableHotspotChanged(float x, float y) {
		// Forwarding the touch point lets hotspot-aware drawables such as ripples start from where
		// the user touched.
		super.drawableHotspotChanged(x, y);
		Drawable foreground = this.foreground;
		if (foreground != null) {
			foreground.setHotspot(x, y);
		}
	}

	protected void drawableStateChanged() {
		super.drawableStateChanged();
		Drawable foreground = this.foreground;
		if (foreground != null && foreground.isStateful()) {
			foreground.setState(this.getDrawableState());
		}

	}

	@Nullable
	public Drawable getForeground() {
		return this.foreground;
	}

	public int getForegroundGravity() {
		return this.foregroundGravity;
	}

	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		Drawable foreground = this.foreground;
		if (foreground != null) {
			foreground.jumpToCurrentState();
		}

	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// OR keeps a dirty flag already set by an earlier change even when this layout pass
		// reports no change.
		this.boundsDirty |= changed;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.boundsDirty = true;
	}

	public void setForeground(@Nullable Drawable drawable) {
		Drawable oldFg = this.foreground;
		if (oldFg != drawable) {
			if (oldFg != null) {
				// Detaching the old drawable stops it from invalidating or scheduling animation
				// frames on this view.
				oldFg.setCallback(null);
				this.unscheduleDrawable(this.foreground);
			}

			this.foreground = drawable;
			if (drawable != null) {
				// ViewGroups skip their own drawing by default, so without this the foreground
				// would never be painted.
				this.setWillNotDraw(false);
				drawable.setCallback(this);
				if (drawable.isStateful()) {
					// Syncs the state at once so the new drawable matches the current pressed or
					// focused state before the next state change.
					drawable.setState(this.getDrawableState());
				}

				if (this.foregroundGravity == Gravity.FILL) {
					drawable.getPadding(new Rect());
				}
			} else {
				this.setWillNotDraw(true);
			}

			this.boundsDirty = true;
			this.requestLayout();
			this.invalidate();
		}

	}

	public void setForegroundGravity(int foregroundGravity) {
		if (this.foregroundGravity != foregroundGravity) {
			// Fills in missing axes: a gravity with no horizontal bits gets START, and one with no
			// vertical bits gets TOP, so passing CENTER_VERTICAL stores CENTER_VERTICAL | START.
			if ((Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & foregroundGravity) == 0) {
				foregroundGravity |= Gravity.START;
			}

			if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
				foregroundGravity |= Gravity.TOP;
			}

			this.foregroundGravity = foregroundGravity;
			if (foregroundGravity == Gravity.FILL) {
				Rect padding = new Rect();
				Drawable foreground = this.foreground;
				if (foreground != null) {
					foreground.getPadding(padding);
				}
			}

			this.boundsDirty = true;
			this.requestLayout();
		}

	}

	protected boolean verifyDrawable(@NonNull Drawable who) {
		// Accepting the foreground here lets its invalidateSelf and scheduled frames reach this
		// view.
		return super.verifyDrawable(who) || who == this.foreground;
	}
}
