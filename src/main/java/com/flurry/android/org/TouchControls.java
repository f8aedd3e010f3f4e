/*
 * Builds and tracks the two on-screen keys. showKeys adds them to the container once and keeps
 * them in keyViews in the order Left, then Right. Each KeyView has fields for a touch position and
 * for the index of the pointer holding it, and draws itself from its pressed state.
 */
package com.flurry.android.org;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * On-screen keys laid over the render view: Left in the bottom-left corner, Right in the
 * bottom-right. AdHostActivity.onTouchEvent presses and releases them.
 */
public class TouchControls {
	public FrameLayout container;
	public List<KeyView> keyViews = new ArrayList<KeyView>();
	public boolean keysShown = false;

	private final Context context;

	public TouchControls(Context context, FrameLayout container) {
		this.context = context;
		this.container = container;
	}

	/** Adds the keys to the container, unless they are shown already. */
	public void showKeys() {
		// A second call returns at once, so the keys are never added twice.
		if (keysShown) {
			return;
		}
		addKey("Left", Gravity.BOTTOM | Gravity.LEFT);
		addKey("Right", Gravity.BOTTOM | Gravity.RIGHT);
		keysShown = true;
	}

	private void addKey(String word, int gravity) {
		// Keys are 64 dp square: at density 1.5 that is 96 px, truncated by the cast.
		int size = (int) (64 * context.getResources().getDisplayMetrics().density);
		KeyView key = new KeyView(context, word);
		container.addView(key, new FrameLayout.LayoutParams(size, size, gravity));
		keyViews.add(key);
	}

	/** One key: a solid square with its word, in another colour while pressed. */
	public static class KeyView extends View {
		public int touchX;
		public int touchY;
		/** Index of the pointer holding the key, -1 while not pressed. */
		public int pointerIndex = -1;

		private final String word;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public KeyView(Context context, String word) {
			super(context);
			this.word = word;
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
		}

		public void setClick(boolean pressed) {
			setPressed(pressed);
		}

		public void refresh() {
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			paint.setColor(isPressed() ? 0xFFFFC040 : 0xFF3060C0);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			paint.setColor(isPressed() ? Color.BLACK : Color.WHITE);
			// The baseline sits half the text height below the centre: with height 64, ascent -15
			// and descent 4 it is (64 + 15 - 4) / 2 = 37.5.
			canvas.drawText(word, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
		}
	}
}
