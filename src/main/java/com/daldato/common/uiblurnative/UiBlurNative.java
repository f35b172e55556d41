/*
 * Offers three blur calls that hand a Bitmap and radius to native code from the uiblur library,
 * which is loaded once when the class initializes. If loading failed, every call returns without
 * touching the bitmap.
 */
package com.daldato.common.uiblurnative;

import android.graphics.Bitmap;

public class UiBlurNative {

	public static boolean nativeLoaded = false;
	
	static {
		try {
			// Catching Throwable also covers UnsatisfiedLinkError, so a missing library leaves the
			// flag false instead of failing class initialization.
			System.loadLibrary("uiblur");
			nativeLoaded = true;
		} catch (Throwable t) {
			nativeLoaded = false;
		}
	}
	
	public static void gingerBlur(Bitmap bitmap, int radius) {
		if(nativeLoaded) {
			a(bitmap, radius);
		}
	}
	
	// native implementation of gingerBlur
	private static native void a(Bitmap bitmap, int radius);

	public static void simpleBlur(Bitmap bitmap, int radius) {
		if(nativeLoaded) {
			b(bitmap, radius);
		}
	}
	
	// native implementation of simpleBlur
	private static native void b(Bitmap bitmap, int radius);
	
	public static void stackBlur(Bitmap bitmap, int radius) {
		if(nativeLoaded) {
			c(bitmap, radius);
		}
	}

	// native implementation of stackBlur
	private static native void c(Bitmap bitmap, int radius);
}
