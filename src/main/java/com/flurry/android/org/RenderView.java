/*
 * The direct buffer is sized to the bitmap's byte count, so it holds one frame in the bitmap's own
 * pixel layout, ready for native code to fill.
 */
package com.flurry.android.org;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.nio.ByteBuffer;

/**
 * Shows the engine's frames: the engine writes pixels into the direct buffer, and each draw copies
 * the buffer into the bitmap and draws it.
 */
public class RenderView extends View {
	private final Bitmap bitmap;
	private final ByteBuffer buffer;

	public RenderView(Context context, int width, int height, Bitmap.Config config) {
		super(context);
		bitmap = Bitmap.createBitmap(width, height, config);
		buffer = ByteBuffer.allocateDirect(bitmap.getByteCount());
	}

	public ByteBuffer getBuffer() {
		return buffer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rewind first, because copyPixelsFromBuffer advances the position; without it the next
		// draw would find the buffer used up.
		buffer.rewind();
		bitmap.copyPixelsFromBuffer(buffer);
		canvas.drawBitmap(bitmap, 0, 0, null);
	}
}
