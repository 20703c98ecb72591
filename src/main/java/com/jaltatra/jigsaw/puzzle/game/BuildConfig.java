package com.jaltatra.jigsaw.puzzle.game;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jaltatra.jigsaw.puzzle.game";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 124;
  public static final String VERSION_NAME = "2.124";
}
