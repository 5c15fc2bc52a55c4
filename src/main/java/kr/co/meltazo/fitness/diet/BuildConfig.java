package kr.co.meltazo.fitness.diet;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
