package com.alrotra.app;

/** Build settings (written by hand: the Maven build has no Android Gradle plugin to generate it). */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.alrotra.app";
  /** Blank: AppPrefs falls back to its live API address unless a server is set in the app. */
  public static final String API_BASE_URL = "";
}
