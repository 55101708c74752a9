package com.app.http.check;

public final class BuildConfig {
  public BuildConfig() {}
}
