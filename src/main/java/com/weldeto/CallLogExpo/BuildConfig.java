package com.weldeto.CallLogExpo;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
