package com.bravidor.sdk.utils;

/** Calls into the SDK's native library (loaded by BraviDor). */
public class LibraryNativeMethod {

    public static native void enableDebug(boolean debug);
}
