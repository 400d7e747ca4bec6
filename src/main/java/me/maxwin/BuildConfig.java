package me.maxwin;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
