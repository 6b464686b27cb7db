package com.garvevan.MusicCommenter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
