package com.bravidor.sdk;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
