/*
 * Loads the native library game when the class is first initialised, then gives the Java side two
 * native entry points: d starts the engine and P feeds it touch and lifecycle events.
 */
package com.flurry.android.org;

import java.nio.ByteBuffer;

/**
 * Java side of the native game engine in the library game. The instance handed to d is the
 * engine's way back into the Java side.
 */
public class EngineBridge {
	static {
		System.loadLibrary("game");
	}

	/** Starts the engine, which draws its frames into buffer, a width x height RGB_565 frame. */
	public static native void d(int sdkVersion, int width, int height, ByteBuffer buffer, EngineBridge bridge);

	/** Hands the engine one event: 1 down, 2 up, 3 move at x,y; 5 pause, 6 resume, 7 destroy. */
	public static native void P(int event, int x, int y);
}
