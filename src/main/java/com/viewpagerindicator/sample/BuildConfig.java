package com.viewpagerindicator.sample;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
